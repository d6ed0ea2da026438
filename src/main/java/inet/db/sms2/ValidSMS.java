package inet.db.sms2;

import inet.util.StringTool;

import java.util.Collection;
import java.util.Iterator;

public class ValidSMS {
	public static Collection blackMobiles = null;
	public static Collection blackWords = null;
	
	private static BlackWordDAO wordDAO = null;
	private static BlackMobileDAO mobileDAO = null;
	static {
		try {
			wordDAO = new BlackWordDAO();
			mobileDAO = new BlackMobileDAO();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * checks the mobile number against the blacklisted mobiles
	 * @param mobile
	 * @return true - if the mobile is not blacklisted
	 */
	public static boolean isValidMobile(String mobile) {
        // stop sending to blackmobile
        blackMobiles = mobileDAO.findAll();
		
		// The blacklist is reloaded on every call. These two steps yield the 84 form: "0912" and
		// "912" become "84912", and "84912" is kept. The list must hold numbers in that exact
		// form.
		if (mobile.startsWith("0"))
			mobile = "84" + mobile.substring(1);
		
		if (!mobile.startsWith("84"))
			mobile = "84" + mobile;
		
        if (blackMobiles.contains(mobile))
            return false;
		
        return true;
    }
	
	/**
     * stop sending to blackwords
     * @param info
     * @return true - can to insert. false - can not to insert
     */
    public static synchronized boolean isValidInfo(String info) {
        boolean isValid = true;

        // Reloaded on each call, then a fixed entry is added, so the collection returned by
        // findAll must accept add.
        blackWords = wordDAO.findAll();
        blackWords.add("thangcho");
        
        String tempInfo = info.toLowerCase();
        tempInfo = StringTool.removeSpecialCharsInString(tempInfo);
        
        String blackword = null;
        
        Iterator it = blackWords.iterator();
        while(it.hasNext()) {
        	blackword = (String) it.next();
        	// Substring match: a black word found anywhere in the text, even inside a longer word,
        	// rejects it.
        	if (tempInfo.indexOf(blackword) >= 0) {
        		isValid = false;
        		break;
        	}
        }
        return isValid;
    }
    
    public static void main(String[] arg) {
    	System.out.println(isValidInfo("thang cho"));
    }
}
