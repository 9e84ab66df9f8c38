// Small stand-in for a data class of the app-management library, which cannot be had here.
// The error part of an API answer, read by ApiClient.checkError.
package com.ravencorp.ravenesslibrary.gestionapp.objet;

public class Error {
	public boolean ERROR;
	public String ERROR_MESSAGE = "";
	public int ERROR_CODE;

	public boolean isERROR() {
		return ERROR;
	}

	public String getERROR_MESSAGE() {
		return ERROR_MESSAGE;
	}

	public int getERROR_CODE() {
		return ERROR_CODE;
	}
}
