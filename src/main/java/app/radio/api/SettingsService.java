/*
 * Settings-side sends of a boolean flag and an uploaded value, with no answer returned.
 */
package app.radio.api;

public interface SettingsService
{
	void sendFlag(boolean flag) throws Exception;

	void uploadValue(String value) throws Exception;
}
