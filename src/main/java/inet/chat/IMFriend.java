/*
 * Carries one friend-list entry between the DAO and its callers: the owning nick, the friend's
 * nick, the group the friend is filed under and the friend's contact details. Fields are only set
 * and read here; nothing is checked or derived.
 */
package inet.chat;

import java.math.BigDecimal;

/**
 * One row of a nick's friend list (IM_FRIEND_LIST).
 */
public class IMFriend {
	private BigDecimal id;
	/**
	 * The ID of one of the owner's IMGroup rows; BigDecimal equality also compares scale, so a
	 * value read as 2.0 would not equal new BigDecimal(2).
	 */
	private BigDecimal groupId;
	/**
	 * The nick that owns this entry, while friendNick is the nick on the list: alice listing bob
	 * gives nickname alice and friendNick bob.
	 */
	private String nickname;
	private String friendNick;
	private String friendName;
	private String friendAddress;
	private String friendBirthday;
	private String friendPhone;

	public void setId(BigDecimal id) {
		this.id = id;
	}

	public BigDecimal getGroupId() {
		return groupId;
	}

	public void setGroupId(BigDecimal groupId) {
		this.groupId = groupId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getFriendNick() {
		return friendNick;
	}

	public void setFriendNick(String friendNick) {
		this.friendNick = friendNick;
	}

	public String getFriendName() {
		return friendName;
	}

	public void setFriendName(String friendName) {
		this.friendName = friendName;
	}

	public String getFriendAddress() {
		return friendAddress;
	}

	public void setFriendAddress(String friendAddress) {
		this.friendAddress = friendAddress;
	}

	public String getFriendBirthday() {
		return friendBirthday;
	}

	public void setFriendBirthday(String friendBirthday) {
		this.friendBirthday = friendBirthday;
	}

	public String getFriendPhone() {
		return friendPhone;
	}

	public void setFriendPhone(String friendPhone) {
		this.friendPhone = friendPhone;
	}
}
