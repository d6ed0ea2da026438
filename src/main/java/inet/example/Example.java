/*
 * Walks the library in the order a user would: two nicks are registered, alice logs in, makes the
 * group Friends and files bob in it, sends a text to a mobile, lists what she has sent, and two
 * texts are checked against the black words. Each result is printed, not checked, so the run goes
 * on after a failed step.
 */
package inet.example;

import inet.chat.IMFriend;
import inet.db.sms2.IMFriendDAO;
import inet.db.sms2.IMGroupDAO;
import inet.db.sms2.IMInbox;
import inet.db.sms2.IMInboxDAO;
import inet.db.sms2.IMNickDAO;
import inet.db.sms2.ValidSMS;
import inet.db.sms2.Web2Mobile;

import java.util.Iterator;

/**
 * What a web page does with the library: register, log in, make a group and a friend, send a
 * message to a mobile, read the outbox and check texts against the black words.
 */
public class Example {
	public static void main(String[] args) {
		IMNickDAO nickDAO = new IMNickDAO();
		System.out.println("register alice: " + nickDAO.insertRow("84900000001", "alice", "secret"));
		System.out.println("register bob: " + nickDAO.insertRow("84900000002", "bob", "secret"));
		System.out.println("alice logs in: " + nickDAO.checkLogin("alice", "secret"));

		IMGroupDAO groupDAO = new IMGroupDAO();
		System.out.println("create group Friends (null is success): " + groupDAO.insertGroup("Friends", "alice"));
		IMFriend friend = new IMFriend();
		friend.setNickname("alice");
		friend.setFriendNick("bob");
		// The group's ID has to be read back by name, since insertGroup returns only a message
		// (null for success); getGroup gives null for a missing group, which would end the run
		// here.
		friend.setGroupId(groupDAO.getGroup("alice", "Friends").getId());
		System.out.println("add bob to it (null is success): " + new IMFriendDAO().insertGroup(friend));

		System.out.println("send to a mobile: "
				+ new Web2Mobile().sendMT(nickDAO.getRow("alice"), "0900000001", "0912345678", "8088", "Hello from the web", "127.0.0.1"));

		// Box 2 selects by sender, so this is alice's outbox: page 1 with up to 10 rows.
		Iterator it = new IMInboxDAO().findBox(1, 10, 2, "alice").iterator();
		while (it.hasNext()) {
			IMInbox message = (IMInbox) it.next();
			System.out.println("outbox: " + message.getSender() + " -> " + message.getReceiver() + ": " + message.getInfo());
		}

		System.out.println("clean text is valid: " + ValidSMS.isValidInfo("see you tonight"));
		System.out.println("blacklisted text is valid: " + ValidSMS.isValidInfo("thang cho"));
	}
}
