// Stand-in for the host's resource model, which is not served anywhere.
package com.evrolia.hdt.shared.resource;

/**
 * The hardware description languages.
 */
public enum Language {
	Vhdl, Verilog
}
