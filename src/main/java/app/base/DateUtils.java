/*
 * Time helpers: formatNow formats the current moment with a SimpleDateFormat pattern and returns
 * an empty string if the pattern is rejected, and currentTimeSeconds divides epoch milliseconds
 * down to whole seconds.
 */
package app.base;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class DateUtils {
	public static String formatNow(String fmt){
		String res = "";
		try{
			SimpleDateFormat format = new SimpleDateFormat(fmt);
			res = format.format(new Date());
		}
		catch (Exception e){
			e.printStackTrace();
			res = "";
		}
		return  res;
	}
	public static long currentTimeSeconds(){
		long res = 0;
		try{
			res = (new Date().getTime()) / 1000;
		}
		catch (Exception e){
			e.printStackTrace();
			res = 0;
		}
		return res;
	}
}
