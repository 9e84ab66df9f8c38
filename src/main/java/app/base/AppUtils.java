/*
 * Static helpers: validate only tests whether msg is empty inside a try block that prints any
 * exception, and noOp accepts a string and returns.
 */
package app.base;

import android.app.Activity;

public abstract class AppUtils {

	public static void validate(Activity ref, String msg, String v){
		try{
			if(!msg.isEmpty()){
				// the message is not displayed
			}
		}
		catch (Exception e){
			e.printStackTrace();
		}
	}
	public static void noOp(String toLog){
	}
}
