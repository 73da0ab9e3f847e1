package de.telderel.geocore.ws.auth;

import com.auth0.jwt.JWT;
import com.auth0.jwt.JWTCreator;
import com.auth0.jwt.algorithms.Algorithm;

import java.util.Date;

/**
 * Creates HS256 signed JSON web tokens that carry an access (session) token.
 */
public class JWTFactory {

	private final String secret;
	private final String issuer;
	private String accessToken;

	public JWTFactory(String secret, String issuer) {
		this.secret = secret;
		this.issuer = issuer;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	/**
	 * Creates the token with issuer, issue time and the claim "accessToken".
	 *
	 * @param expiresInMinutes
	 *            minutes until the token expires; 0 for a token without expiry
	 */
	public String createToken(int expiresInMinutes) {
		Date now = new Date();
		JWTCreator.Builder builder = JWT.create().withIssuer(issuer).withIssuedAt(now).withClaim("accessToken", accessToken);
		if (expiresInMinutes > 0)
			builder.withExpiresAt(new Date(now.getTime() + expiresInMinutes * 60000L));
		return builder.sign(Algorithm.HMAC256(secret));
	}

}
