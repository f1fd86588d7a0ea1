import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the registration server that the licence check posts to, for use on this machine
 * only. It listens on localhost at the port given as its argument; the program reaches it through
 * the JVM's proxy settings (-Dhttp.proxyHost=localhost -Dhttp.proxyPort=PORT). Every request under
 * /UBH/ is read and answered with one refusal line: it holds no key and never accepts a serial.
 * Every other path, such as the advert server's, gets 404.
 */
public final class LicenceServer {
	
	/** The one answer this stand-in gives to a check or an activation. */
	static final String WEIGERING = "Registratie geweigerd";
	
	private LicenceServer() {
	}
	
	public static HttpServer start(final int poort) throws IOException {
		final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), poort), 0);
		server.createContext("/", (final HttpExchange ex) -> {
			final String formulier = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + formulier);
			if (ex.getRequestURI().getPath().startsWith("/UBH/")) {
				final byte[] antwoord = (WEIGERING + "\n").getBytes(StandardCharsets.UTF_8);
				ex.sendResponseHeaders(200, antwoord.length);
				try (OutputStream out = ex.getResponseBody()) {
					out.write(antwoord);
				}
			} else {
				ex.sendResponseHeaders(404, -1);
			}
			ex.close();
		});
		server.start();
		return server;
	}
	
	public static void main(final String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
	}
}
