/*
 * Carries one IM_INBOX row as findBox fills it: sender and receiver nicks, the text, the send
 * time, a view count, a status for each box and the sender's IP address.
 */
package inet.db.sms2;

import java.math.BigDecimal;
import java.sql.Timestamp;

/**
 * One message of IM_INBOX, as findBox reads it.
 */
public class IMInbox {
	private BigDecimal id;
	private String sender;
	private String receiver;
	private String info;
	private Timestamp sendDate;
	/**
	 * Reads 0 for a newly stored message.
	 */
	private short numOfView;
	/**
	 * Visibility flags for the two boxes: box 1 lists a message by receiver and box 2 by sender,
	 * and hiddenRow can hide it from one box while the other still lists it.
	 */
	private int outStatus;
	private int inStatus;
	private String ipAddress;

	public BigDecimal getId() {
		return id;
	}

	public void setId(BigDecimal id) {
		this.id = id;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public Timestamp getSendDate() {
		return sendDate;
	}

	public void setSendDate(Timestamp sendDate) {
		this.sendDate = sendDate;
	}

	public short getNumOfView() {
		return numOfView;
	}

	public void setNumOfView(short numOfView) {
		this.numOfView = numOfView;
	}

	public int getOutStatus() {
		return outStatus;
	}

	public void setOutStatus(int outStatus) {
		this.outStatus = outStatus;
	}

	public int getInStatus() {
		return inStatus;
	}

	public void setInStatus(int inStatus) {
		this.inStatus = inStatus;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}
}
