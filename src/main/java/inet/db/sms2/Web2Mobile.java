/*
 * Sends a message from an IM nickname to a mobile number through two writes: one queues the
 * outgoing message through SMSQueueDAO, and one records it in the IM inbox through IMInboxDAO.
 * Both methods first put the sender and receiver numbers in the 84 form and derive the operator
 * from the receiver with SMSTool. putAnswer queues first and records second, while sendMT records
 * first and queues second. Each returns true only when both writes succeed.
 */
package inet.db.sms2;

import inet.util.SMSTool;

import java.math.BigDecimal;

public class Web2Mobile {
	
	IMInboxDAO imInboxDAO	= new IMInboxDAO();
	IMNickDAO imNickDAO		= new IMNickDAO();
	
	SMSQueueDAO mtDAO = new SMSQueueDAO();
	
	/**
	 * The inbox row is written only if queueing returned an id. Exceptions are printed and give
	 * false.
	 */
	public boolean putAnswer(IMNick nick, String sender, String receiver, String serviceNumber, String answer, int AdvId, String ipAddress) {
		System.out.println("<===================================>");
		// now .. insert into MT
		boolean isOK = false;
		
		try {
			// One leading 0 is stripped, then 84 is added if missing: "0900000001" and "900000001"
			// both become "84900000001".
			if (receiver.startsWith("0")) receiver = receiver.substring(1);
			if (sender.startsWith("0")) sender = sender.substring(1);
			
			if (receiver.startsWith("84") == false)
				receiver = "84" + receiver;
			
			if (sender.startsWith("84") == false)
				sender = "84" + sender;
			
			System.out.println(nick.getNickname() + "(" + sender + ") ==> " + receiver);
			
			BigDecimal id = null;
			String mobileOperator = SMSTool.buildMobileOperator(receiver);
			System.out.println(mobileOperator);
			id = mtDAO.insertRow(sender, receiver, serviceNumber, mobileOperator, 
							"IM", 0, 0, answer, null, new BigDecimal("0"));
			
			if (id != null) {
				isOK = imInboxDAO.insertRow(nick.getNickname(), receiver, answer, 
						ipAddress, 0, 1);
				
				System.out.println("Web2Mobile ==> Send OK [" + mobileOperator + "]"); 
			} else
				System.out.println("Web2Mobile ==> Send not OK [" + mobileOperator + "]");
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isOK;
	}
	
	public boolean sendMT(IMNick nick, String sender, String receiver, String serviceNumber, String answer, String ipAddress) {
		boolean isOK = false;
		
		try {
			if (receiver.startsWith("0")) receiver = receiver.substring(1);
			if (sender.startsWith("0")) sender = sender.substring(1);
			
			if (receiver.startsWith("84") == false)
				receiver = "84" + receiver;
			
			if (sender.startsWith("84") == false)
				sender = "84" + sender;
			
			System.out.println(nick.getNickname() + "(" + sender + ") ==> " + receiver);
			
			BigDecimal id = null;
			String mobileOperator = SMSTool.buildMobileOperator(receiver);
			// Recording comes first here, so a failed queue insert still leaves the inbox row
			// while the method returns false.
			isOK = imInboxDAO.insertRow(nick.getNickname(), receiver, answer, 
					ipAddress, 0, 1);
			if (isOK) {
				id = mtDAO.insertRow(sender, receiver, serviceNumber, mobileOperator, 
						"IM", 0, 0, answer, null, new BigDecimal("0"));
				if (id==null)
					isOK = false;
			} else
				System.out.println("Web2Mobile ==> Send not OK [" + mobileOperator + "]");
			
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isOK;
	}
	
	public static void main(String[] args) {
		new Web2Mobile();
		
		// Only builds an IMNick in memory; neither send method is called.
		IMNick nick = new IMNick();
		
		nick.setId(new BigDecimal(3));
		nick.setNickname("samplenick");
		nick.setAdvId(new BigDecimal(1));
		nick.setMobileNumber("84900000001");
		nick.setCountMsg(1);
		nick.setStatus(1);
		
	}
}
