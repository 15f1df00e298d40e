/*
 * Helpers for blank checks, time and duration text, date parsing, account masking, an APK download
 * folder, and localized display names for profile, park and government models. isBlank is the
 * shared blank test; it also decides when display names fall back to the plain name. Date failures
 * are caught and become an empty string or 0.
 */
package lib.ut.ui;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import lib.ut.model.Government;
import lib.ut.model.Park;
import lib.ut.model.Profile;
import lib.ut.prefs.ConfigPrefs;

public class FormatUtil {

	public static @interface Kind{
		int ONE=1;
		int TWO=2;
		int THREE=3;
		int FOUR=4;
		int FIVE=5;
	}
	public static boolean isBlank(String s){
		// null, "  " and " null " are all blank, so the text "null" counts as missing.
		return s == null || s.trim().length() == 0 || s.trim().equals("null");
	}
	public static boolean isEqual(String s1,String s2){
		// A null is never equal to anything here, even another null.
		return s1!=null&&s2!=null&&s1.equals(s2);
    }

    /**
     * Pads minutes and seconds to two digits and adds hours only from 60 minutes up. For example,
     * 125 gives "02:05", and 3725 is 62 minutes, giving "01:02:05".
     */
    public static String formatSeconds(int s){
        String hh="";
        String mm="";
        String ss="";
        int mmint=0;
        int ssint=0;
        mmint=s/60;
        ssint=s%60;
        if(mmint<10){
            mm="0"+mmint;
            hh="";
        }else if(mmint<60){
            mm=mmint+"";
            hh="";
        }else{
            int hhint=mmint/60;
            if(hhint<10){
                hh="0"+hhint;
            }else if(hhint<60){
                hh=hhint+"";
            }
            mmint=mmint%60;
            if(mmint<10){
                mm="0"+mmint;
            }else if(mmint<60){
                mm=mmint+"";
            }else{
                mm="00";
            }
        }

        if(ssint<10){
            ss="0"+ssint;
        }else if(ssint<60){
            ss=ssint+"";
        }else {
            ss="00";
        }
        if(isBlank(hh)){
            return mm+":"+ss;
        }else{
            return hh+":"+mm+":"+ss;
        }
    }


	/**
	 * Splits milliseconds into days, hours, minutes, seconds and milliseconds, appending only
	 * non-zero units. For example, 90061001 gives "1天1小时1分1秒1毫秒" and 0 gives an empty string. A
	 * null val throws on unboxing.
	 */
	public static String formatDuration(Long val) {
		Integer x = 1000;
		Integer z = 60 * x;
		Integer q = 60 * z;
		Integer w = 24 * q;
		Long t = val / w;
		Long t1 = (val - t * w) / q;
		Long t2 = (val - t * w - t1 * q) / z;
		Long t3 = (val - t * w - t1 * q - t2 * z) / x;
		Long t4 = (val - t * w - t1 * q - t2 * z - t3 * x);

		StringBuffer sb=new StringBuffer();
		if(t>0){
			sb.append(t+"天");
		}
		if(t1>0){
			sb.append(t1+"小时");
		}
		if(t2>0){
			sb.append(t2+"分");
		}
		if(t3>0){
			sb.append(t3+"秒");
		}
		if(t4>0){
			sb.append(t4+"毫秒");
		}
		return sb.toString();
	}

    public static String formatDate(Long date,String format){
        String tms="";
        try{
            if(date!=null){
                // Uses the default locale and time zone. A null date or a bad pattern gives an
                // empty string.
                tms=new SimpleDateFormat(format).format(new Date(date));
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return tms;
    }
    
    /**
     * Returns 0 for any failure, including null or unparsable text, which is the same value as the
     * epoch.
     */
    public static long parseDate(String str,String format){
        long date=0;
        try{
            Calendar calendar =Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat(format).parse(str));
            date=calendar.getTimeInMillis();
        }catch(Exception e) {
            e.printStackTrace();
        }
        return date;
    }
	
	public static String formatElapsed(Long end,Long begin){
		String ret="";
		// Null input or an end before begin gives an empty string. Minutes are neither padded nor
		// capped: 125000 ms gives "2:05" and 3725000 ms gives "62:05".
		if(begin==null||end==null||end<begin){
			ret="";
		}else{
			Long minusTime=end-begin;
			Integer x=1000;
			Integer y=60*x;		
			Long t2=(minusTime)/y;
			Long t3=(minusTime-t2*y)/x;
			if(t3<10){
				ret=t2+":0"+t3;
			}else{
				ret=t2+":"+t3;
			}
		}
		return ret;
	}

	/**
	 * Same minutes:seconds layout as formatElapsed, but for one duration. Null or negative input
	 * gives an empty string.
	 */
	public static String formatMinutesSeconds(Long time){
		String ret="";
		if(time==null||time<0){
			ret="";
		}else{
			Integer x=1000;
			Integer y=60*x;
			Long t2=time/y;
			Long t3=(time-t2*y)/x;
			if(t3<10){
				ret=t2+":0"+t3;
			}else{
				ret=t2+":"+t3;
			}
		}
		return ret;
	}
	
	public static String getDownloadApkDir(){
		String path=null;
		// Returns null when external storage is not mounted. Otherwise it returns
		// Downloads/MyApp/apk, creating it if needed; getAbsolutePath drops the trailing slash.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {			
			String dir =Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()+"/MyApp/apk/";
			File sdcarddir = new File(dir);
			if (sdcarddir.exists() && sdcarddir.isDirectory()) {
				path = sdcarddir.getAbsolutePath();
			} else {
				sdcarddir.mkdirs();
				path = sdcarddir.getAbsolutePath();			
			}		
		}
		
		return path;
	}
	
    public static String maskAccount(String text){
		String ret=text;
		if(!isBlank(text)){				
			int idx=text.lastIndexOf("@");	
			if(idx>0){
				String[] vals=text.split("@");
				if(vals.length==2&&vals[0]!=null&&vals[0].length()>3){									
					ret="******"+vals[0].substring(vals[0].length()-3)+"@"+vals[1];				
				}				
			}else{
				if(text.length()>3){
					ret="******"+text.substring(text.length()-3);
				}
			}			
		}else{
			ret="";
		}	

		return ret;
	}
    
    public static String getDisplayName(Profile profile){
        String name="";
        String displayName="";
        if(profile!=null){
            name=profile.getString(Profile.ProfileField.name);
            boolean isCN=ConfigPrefs.getInstance().isChinese();
            displayName=profile.getString(Profile.ProfileField.name_en);
            // A Chinese UI always uses name. Otherwise name_en is used unless it is blank. A blank
            // result becomes "", so the text "null" is never shown.
            if(isCN||isBlank(displayName)){
                displayName=name;
            }
        }        
        return isBlank(displayName)?"":displayName;
    }
    
    public static String getDisplayName(Park park){
        String name="";
        String displayName="";
        if(park!=null){
            name=park.getString(Park.ParkField.name);
            boolean isCN=ConfigPrefs.getInstance().isChinese();
            displayName=park.getString(Park.ParkField.name_en);
            // Same choice as the Profile overload.
            if(isCN||isBlank(displayName)){
                displayName=name;
            }
        }        
        return isBlank(displayName)?"":displayName;
    }
    
    public static String getDisplayName(Government government){
        String name="";
        String displayName="";
        if(government!=null){
            name=government.getString(Government.GovernmentField.name);
            boolean isCN=ConfigPrefs.getInstance().isChinese();
            displayName=government.getString(Government.GovernmentField.name_en);
            // Same choice as the Profile overload.
            if(isCN||isBlank(displayName)){
                displayName=name;
            }
        }        
        return isBlank(displayName)?"":displayName;
    }
    
	
}
