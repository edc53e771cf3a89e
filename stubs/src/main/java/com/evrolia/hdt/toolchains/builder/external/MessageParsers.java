// Stand-in for the host's toolchains bundle, which is not served anywhere.
package com.evrolia.hdt.toolchains.builder.external;

/**
 * The parsers of the Xilinx simulators' messages.
 */
public class MessageParsers {

	/** ISim: {@code ERROR:HDLCompiler:69 - "/path/top.vhd" Line 12: <message>} */
	public static final MessageParser ISIM = new MessageParser("(?<severity>ERROR|WARNING|INFO):\\S+ - \"[^\"]+\" Line \\d+: (?<message>.*)");

	/** ISim, without a location: {@code ERROR:Simulator:702 - <message>} */
	public static final MessageParser ISIM_WITHOUT_LOCATION = new MessageParser("(?<severity>ERROR|WARNING|INFO):\\S+ - (?<message>.*)");

	/** XSim: {@code ERROR: [VRFC 10-91] <message>} */
	public static final MessageParser XSIM = new MessageParser("(?<severity>ERROR|WARNING|INFO): \\[[^\\]]+\\] (?<message>.*)");
}
