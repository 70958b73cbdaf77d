package org.galdenix.ec.entity;

import java.net.InetAddress;

import org.galdenix.ec.dbcon.DBQuery;

/**
Model for the ip entity.
*/
public class IPModel {
	/** Validate ip */
	public int validateIP(String pAddressStr) {
		// Returns the number of ACL rows that match the address text; above 0 means the address is
		// listed.
		return new DBQuery().validateEntity(pAddressStr, "ipaddress", "ip_acl_table");
	}
	/** Validate ip address */
	public int validateIP(InetAddress pAddress) {
		return validateIP(pAddress.getHostAddress());
	}
}
