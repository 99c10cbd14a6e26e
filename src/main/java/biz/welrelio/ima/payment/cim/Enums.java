/*
 * Groups the value sets used by the payment profile code as nested enums, each pairing its
 * constants with an integer code and a fromString lookup. In every enum the code equals the
 * constant's declaration position, so the first constant is 0 and each next one adds one. Every
 * lookup compares against the exact constant spelling and returns null for any other text, leaving
 * callers to handle unknown values.
 */
package biz.welrelio.ima.payment.cim;

public class Enums
{

	//#region ARBSubscriptionUnitEnum
		
	public enum ARBSubscriptionUnitEnum 
	{
		days(0),
		months(1);

		/**
		 * Set once per constant by the constructor and exposed by getCode, e.g. months yields 1.
		 */
		private int code;
		
		ARBSubscriptionUnitEnum(int code)
		{
			this.code =  code;
		}

		public int getCode()
		{
			return code;
		}

		/**
		 * Matching is case-sensitive, so "days" gives days but "Days" gives null; a null argument
		 * throws NullPointerException because equals is called on it.
		 */
		public static ARBSubscriptionUnitEnum fromString(String str)
		{
			return 
					str.equals("days") ? days :
					str.equals("months") ? months :
					null;
		}

	}

	//#endregion

	//#region  MessageTypeEnum

	public enum  MessageTypeEnum {
		Ok(0),
		Error(1);

		private int code;
		   
		MessageTypeEnum(int code)
		{
		   this.code =  code;
		}

		public int getCode()
		{
		   return code;
		}

		/**
		 * Only "Ok" and "Error" map to constants; other status text such as "OK" comes back as
		 * null.
		 */
		public static MessageTypeEnum fromString(String str)
		{
			return
	             str.equals("Ok") ? Ok :
	            str.equals("Error") ? Error :
	                null;
		}

	}

	//#endregion 

	//#region EcheckTypeEnum
	public enum EcheckTypeEnum 
	{
		PPD(0),
		WEB(1),
		CCD(2),
		TEL(3);

		private int code;
		
		EcheckTypeEnum(int code)
		{
			this.code =  code;
		}

		public int getCode()
		{
			return code;
		}

		/**
		 * Tests PPD, WEB, CCD and TEL in turn and returns null when none match, e.g. "ARC" yields
		 * null.
		 */
		public static EcheckTypeEnum fromString(String str)
		{
			return
					str.equals("PPD") ? PPD :
					str.equals("WEB") ? WEB :
					str.equals("CCD") ? CCD :
					str.equals("TEL") ? TEL :
					null;
		}

	}



	//#endregion

	//#region BankAccountTypeEnum
	
	public enum BankAccountTypeEnum 
	{
		checking(0),
		savings(1),
		businessChecking(2);

		private int code;
		
		BankAccountTypeEnum(int code)
		{
			this.code = code;
		}

		public int getCode()
		{
			return code;
		}

		/**
		 * The mixed-case name must match exactly, so "businessChecking" resolves but
		 * "businesschecking" gives null.
		 */
		public static BankAccountTypeEnum fromString(String str)
		{
			 return
					str.equals("checking") ? checking  :
					str.equals("savings") ?  savings :
					str.equals("businessChecking") ? businessChecking :
	                null;
		}
	}

	//#endregion 


	//#region ARBSubscriptionStatusEnum 
		
	public enum  ARBSubscriptionStatusEnum 
	{
		active (0),
		expired (1),
		suspended (2),
		canceled (3),
		terminated (4);
		
		
		private int code;
		
		ARBSubscriptionStatusEnum(int code)
		{
			this.code =  code;
		}

		public int getCode()
		{
			return code;
		}

		/**
		 * Accepts five exact spellings; "cancelled" with two l's does not match canceled and
		 * returns null.
		 */
		public static ARBSubscriptionStatusEnum fromString(String str)
		{
			return
		        str.equals("active") ? active :
		        str.equals("expired") ? expired :
		        str.equals("suspended") ? suspended :
					str.equals("canceled") ? canceled :
		        str.equals("terminated") ? terminated :
		        null;
		}
	}

	//#endregion 

	//#region SplitTenderStatusEnum 
		
	public enum  SplitTenderStatusEnum 
	{
		completed (0),
		held (1),
		voided (2);
		
		private int code;
		
		SplitTenderStatusEnum(int code)
		{
			this.code =  code;
		}

		public int getCode()
		{
			return code;
		}

		public static SplitTenderStatusEnum fromString(String str)
		{
			return
					str.equals("completed") ? completed :
	                str.equals("held") ? held :
					str.equals("voided") ? voided :
					null;
		}
	}

	//#endregion

	//#region CustomerTypeEnum 
		
	public enum  CustomerTypeEnum 
	{
		individual (0),
		business (1);
		
		private int code;
		
		CustomerTypeEnum(int code)
		{
			this.code =  code;
		}

		public int getCode()
		{
			return code;
		}

		public static CustomerTypeEnum fromString(String str)
		{
			return
					str.equals("individual") ? individual :
		            str.equals("business") ? business :
		          null;
		}
	}

	//#endregion 


	//#region ValidationModeEnum 
		
	public enum  ValidationModeEnum 
	{
		none (0),
		testMode (1),
		liveMode (2),
		oldLiveMode (3);
		
		private int code;
		
		ValidationModeEnum(int code)
		{
			this.code =  code;
		}

		public int getCode()
		{
			return code;
		}

		/**
		 * An empty or unknown mode name returns null rather than none, so callers see null and
		 * none as different results.
		 */
		public static ValidationModeEnum fromString(String str)
		{
			return
		            str.equals("none") ? none :
		            str.equals("testMode") ? testMode :
		            str.equals("liveMode") ? liveMode :
		            str.equals("oldLiveMode") ? oldLiveMode :
		            null;
		}
	}

	//#endregion 

}
