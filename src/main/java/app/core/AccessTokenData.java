/*
 * Serializable holder for an access token, its expiry and last refresh times, its granted
 * permissions and its source. The constructor stores the references it is given as they are.
 */
package app.core;

import com.facebook.AccessTokenSource;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public final class AccessTokenData implements Serializable{

	public AccessTokenData(String token, Date expiresAt, Date lastRefresh,
			List<String> permissions, AccessTokenSource source) {
		this.token = token;
		this.expiresAt = expiresAt;
		this.lastRefresh = lastRefresh;
		this.permissions = permissions;
		this.source = source;
	}

	public String token;
	public Date expiresAt;
	public Date lastRefresh;
	public List<String> permissions;
	public AccessTokenSource source;
	
}
