/*
 * Declares the JSON conversions for the payment channel: serializing a CommandRequest and parsing
 * a purchase Response or a VerifyReceipt.
 */
package com.dh.platform.channel.onestore.helper;

import com.dh.platform.channel.onestore.pdu.CommandRequest;
import com.dh.platform.channel.onestore.pdu.Response;
import com.dh.platform.channel.onestore.pdu.VerifyReceipt;

public interface Converter {

	String toJson(CommandRequest request);

	Response fromJson(String receipt);
	
	VerifyReceipt fromJson2VerifyReceipt(String json);
}
