/*
 * Radio-side sends of a value or an emission, with no answer returned.
 */
package app.radio.api;

import com.radios.radiolib.objet.Emission;

public interface RadioService
{
	void sendValue(String value) throws Exception;

	void saveEmission(Emission emission) throws Exception;
}
