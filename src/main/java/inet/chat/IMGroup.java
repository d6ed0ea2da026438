/*
 * Holds one named friend group of a nick, with the ID that IMFriend.groupId refers to.
 */
package inet.chat;

import java.math.BigDecimal;

/**
 * A friend group of a nick (IM_GROUP).
 */
public class IMGroup {
	private BigDecimal id;
	private String name;
	/**
	 * The owning nick; two nicks may each have a group of the same name.
	 */
	private String nickName;

	public BigDecimal getId() {
		return id;
	}

	public void setId(BigDecimal id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
}
