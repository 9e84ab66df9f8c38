// Small stand-in for a data class of the radio library, which cannot be had here: only the fields the app reads.
package com.radios.radiolib.objet;

import java.util.List;

public class Categories {
	public List<String> categories;
}
