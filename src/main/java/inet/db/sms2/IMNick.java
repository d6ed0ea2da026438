package inet.db.sms2;

import java.math.BigDecimal;
import java.sql.Timestamp;

/**
 * Plain holder with no checks. Setters store the given reference and getters return it, so a
 * caller changing a returned Timestamp changes this object too. Int fields start at 0 and
 * reference fields at null until set.
 */
public class IMNick {
	private String ip;
	private BigDecimal id;
	private String mobileNumber;
	private String nickname;
	/**
	 * Kept exactly as passed to setPassword; this class does no hashing or encoding.
	 */
	private String password;
	private Timestamp regDate;
	private BigDecimal advId;
	private int status;
	private int countMsg;
	private Timestamp lastSend;
	private int napCounter;
	private Timestamp lastUpdated;
	private String activeNumber;
	/**
	 * activeDate, dateDownGame, lastLinkSent and napDate are stored as given, and any of them may
	 * be null.
	 */
	private Timestamp activeDate;
	private Timestamp dateDownGame;
	private int countDownGame;
	private String yourself;
	private int isOnline;
	private int countLinkSent;
	private Timestamp lastLinkSent;
	private Timestamp napDate;
	
		

	/**
	 * @return the countLinkSent
	 */
	public int getCountLinkSent() {
		return countLinkSent;
	}

	/**
	 * @param countLinkSent the countLinkSent to set
	 */
	public void setCountLinkSent(int countLinkSent) {
		this.countLinkSent = countLinkSent;
	}

	/**
	 * @return the lastLinkSent
	 */
	public Timestamp getLastLinkSent() {
		return lastLinkSent;
	}

	/**
	 * @param lastLinkSent the lastLinkSent to set
	 */
	public void setLastLinkSent(Timestamp lastLinkSent) {
		this.lastLinkSent = lastLinkSent;
	}

	/**
	 * @return the isOnline
	 */
	public int getIsOnline () {
		return isOnline;
	}

	/**
	 * @param isOnline the isOnline to set
	 */
	public void setIsOnline (int isOnline) {
		this.isOnline = isOnline;
	}

	/**
	 * @return the advId
	 */
	public BigDecimal getAdvId () {
		return advId;
	}

	/**
	 * @param advId the advId to set
	 */
	public void setAdvId (BigDecimal advId) {
		this.advId = advId;
	}

	/**
	 * @return the countMsg
	 */
	public int getCountMsg () {
		return countMsg;
	}
	
	/**
	 * @param countMsg the countMsg to set
	 */
	public void setCountMsg (int countMsg) {
		this.countMsg = countMsg;
	}

	/**
	 * @return the id
	 */
	public BigDecimal getId () {
		return id;
	}

	/**
	 * @param id
	 *        the id to set
	 */
	public void setId (BigDecimal id) {
		this.id = id;
	}

	/**
	 * @return the lastSend
	 */
	public Timestamp getLastSend () {
		return lastSend;
	}

	/**
	 * @param lastSend
	 *        the lastSend to set
	 */
	public void setLastSend (Timestamp lastSend) {
		this.lastSend = lastSend;
	}

	/**
	 * @return the lastUpdated
	 */
	public Timestamp getLastUpdated () {
		return lastUpdated;
	}

	/**
	 * @param lastUpdated
	 *        the lastUpdated to set
	 */
	public void setLastUpdated (Timestamp lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	/**
	 * @return the mobileNumber
	 */
	public String getMobileNumber () {
		return mobileNumber;
	}

	/**
	 * @param mobileNumber
	 *        the mobileNumber to set
	 */
	public void setMobileNumber (String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	/**
	 * @return the napCounter
	 */
	public int getNapCounter () {
		return napCounter;
	}

	/**
	 * @param napCounter
	 *        the napCounter to set
	 */
	public void setNapCounter (int napCounter) {
		this.napCounter = napCounter;
	}

	/**
	 * @return the nickname
	 */
	public String tempMobileDAO () {
		// Returns the same nickname field as getNickname below. Both read what setNickname stored.
		return nickname;
	}

	/**
	 * @param nickname
	 *        the nickname to set
	 */
	public void setNickname (String nickname) {
		this.nickname = nickname;
	}

	/**
	 * @return the password
	 */
	public String getPassword () {
		return password;
	}

	/**
	 * @param password
	 *        the password to set
	 */
	public void setPassword (String password) {
		this.password = password;
	}

	/**
	 * @return the regDate
	 */
	public Timestamp getRegDate () {
		return regDate;
	}

	/**
	 * @param regDate
	 *        the regDate to set
	 */
	public void setRegDate (Timestamp regDate) {
		this.regDate = regDate;
	}

	/**
	 * @return the status
	 */
	public int getStatus () {
		return status;
	}

	/**
	 * @param status
	 *        the status to set
	 */
	public void setStatus (int status) {
		this.status = status;
	}

	/**
	 * @return the activeNumber
	 */
	public String getActiveNumber () {
		return activeNumber;
	}

	/**
	 * @param activeNumber
	 *        the activeNumber to set
	 */
	public void setActiveNumber (String activeNumber) {
		this.activeNumber = activeNumber;
	}

	/**
	 * @return the activeDate
	 */
	public Timestamp getActiveDate () {
		return activeDate;
	}

	/**
	 * @param activeDate
	 *        the activeDate to set
	 */
	public void setActiveDate (Timestamp activeDate) {
		this.activeDate = activeDate;
	}

	/**
	 * @return the countDownGame
	 */
	public int getCountDownGame () {
		return countDownGame;
	}

	/**
	 * @param countDownGame
	 *        the countDownGame to set
	 */
	public void setCountDownGame (int countDownGame) {
		this.countDownGame = countDownGame;
	}

	/**
	 * @return the dateDownGame
	 */
	public Timestamp getDateDownGame () {
		return dateDownGame;
	}

	/**
	 * @param dateDownGame
	 *        the dateDownGame to set
	 */
	public void setDateDownGame (Timestamp dateDownGame) {
		this.dateDownGame = dateDownGame;
	}

	/**
	 * @return the yourself
	 */
	public String getYourself () {
		return yourself;
	}

	/**
	 * @param yourself
	 *        the yourself to set
	 */
	public void setYourself (String yourself) {
		this.yourself = yourself;
	}

	/**
	 * @return the ip
	 */
	public String getIp () {
		return ip;
	}

	/**
	 * @param ip
	 *        the ip to set
	 */
	public void setIp (String ip) {
		this.ip = ip;
	}

	/**
	 * @return the nickname
	 */
	public String getNickname () {
		// Same value as tempMobileDAO.
		return nickname;
	}

	/**
	 * @return the napDate
	 */
	public Timestamp getNapDate () {
		return napDate;
	}

	/**
	 * @param napDate the napDate to set
	 */
	public void setNapDate (Timestamp napDate) {
		this.napDate = napDate;
	}

	
	
	
	
}
