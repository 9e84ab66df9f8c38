// Small stand-in for a data class of the app-management library, which cannot be had here.
package com.ravencorp.ravenesslibrary.gestionapp.objet;

public class ParamGestionApp {
}
