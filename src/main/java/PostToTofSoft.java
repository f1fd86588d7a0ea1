import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The Class PostToTofSoft simplifies the extraction of the result from a http connection
 * by only exposing a getResultFromPost method.
 */
public final class PostToTofSoft {
	
	/** The Constant serialIdentifier. */
	private static final String serialIdentifier = "serial";
	
	/** The Constant mailIdentifier. */
	private static final String mailIdentifier = "mail";
	
	/** The Constant contentType. */
	private static final String contentType = "application/x-www-form-urlencoded";
	
	/** The serial. */
	private final String serial;
	
	/** The mail. */
	private final String mail;
	
	/** The target url. */
	private final String targetURL;
	
	/**
	 * Instantiates a new validation request.
	 *
	 * @param serial the serial
	 * @param email the email
	 */
	public PostToTofSoft(final String serial, final String email) {
		this.serial = serial;
		this.mail = email;
		this.targetURL = "http://www.registratie.example/UBH/validation_v2.php";
	}
	
	/**
	 * Instantiates a new checkup request.
	 *
	 * @param serial the serial
	 */
	public PostToTofSoft(final String serial) {
		this.mail = "";
		this.serial = serial;
		this.targetURL = "http://www.registratie.example/UBH/checkup_v2.php";
	}
	
	/**
	 * Gets the result from post.
	 *
	 * @return BufferedReader result from the POST request
	 * @throws Exception the exception
	 */
	public BufferedReader getResultFromPost() throws Exception {
		try {
			// Constructie van HTTP binnenhouds tekst
			String bericht = "";
			if (mail.isEmpty()) {
				bericht = serialIdentifier + "=" + serial;
			} else {
				bericht = serialIdentifier + "=" + serial + "&" + PostToTofSoft.mailIdentifier + "=" + mail;
			}
			final HttpURLConnection c = doHttpPost(targetURL, bericht);
			final BufferedReader r = new BufferedReader(new InputStreamReader(c.getInputStream()));
			return r;
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * Do http post.
	 *
	 * @param targetURL the target url
	 * @param bericht the bericht
	 * @return the http url connection
	 * @throws Exception the exception
	 */
	private HttpURLConnection doHttpPost(final String targetURL, final String bericht) throws Exception {
		try {
			URL url;
			@SuppressWarnings("UnusedAssignment")
			HttpURLConnection connection = null;
			url = new URL(targetURL);
			connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", contentType);
			connection.setRequestMethod("POST");
			final DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
			wr.writeBytes(bericht);
			wr.flush();
			wr.close();
			return connection;
		} catch (Exception e) {
			throw e;
		}
	}
}
