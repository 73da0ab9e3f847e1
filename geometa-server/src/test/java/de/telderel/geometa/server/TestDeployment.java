package de.telderel.geometa.server;

import com.sun.net.httpserver.HttpServer;

import de.telderel.commons.ws.http.auth.HTTPAuthorizationFactory;
import de.telderel.stubs.StubServer;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.jetty.plus.webapp.EnvConfiguration;
import org.eclipse.jetty.plus.webapp.PlusConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.HandlerCollection;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.FragmentConfiguration;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Test harness: the stand-ins (stubs module) and the wars' real src/main/webapp (web.xml and
 * jetty-env.xml data source on the geometa database) in an embedded Jetty 9.4, both on free ports,
 * with the web.xml settings that name other servers pointed at them. The stand-ins' address is
 * {@link #stub}.
 */
public final class TestDeployment {
	public static final String READ_USER = "geometa-read", READ_PASS = "read-secret";
	public static final String USER = "alice", PASS = "alice-secret";
	public static final HttpClient CLIENT = HttpClient.newHttpClient();
	public static String base, stub;

	/** Starts the stand-ins, geometa-server and, with ui, geometa-ui-server once per JVM; answers http://localhost:port. */
	public static synchronized String start(boolean ui) throws Exception {
		if (base != null)
			return base;
		HttpServer stubs = StubServer.start(0);
		stub = "http://localhost:" + stubs.getAddress().getPort();
		Server server = new Server();
		ServerConnector connector = new ServerConnector(server);
		server.addConnector(connector);
		connector.open();
		String url = "http://localhost:" + connector.getLocalPort();
		Configuration.ClassList.setServerDefault(server).addAfter(FragmentConfiguration.class.getName(),
				EnvConfiguration.class.getName(), PlusConfiguration.class.getName());
		HandlerCollection contexts = new HandlerCollection();
		// Each war twice: as its web.xml sets the output schema (iso), and at <context>-dc with Dublin Core.
		for (String schema : new String[] { "iso", "dc" }) {
			String suffix = schema.equals("iso") ? "" : "-dc";
			contexts.addHandler(webapp("geometa-server" + suffix, "geometa-server", "cswNodesInternalList",
					stub + "/geonetwork/srv/eng/csw", "geonetworkUrl", stub + "/geonetwork", "outputSchema", schema,
					"cswOutputSchema", schema));
			if (ui)
				contexts.addHandler(webapp("geometa-ui-server" + suffix, "geometa-ui-server", "geometaUrlInternal",
						url + "/geometa-server/", "opencageurl", stub + "/opencage/geocode/v1/json", "omniscaleurl",
						stub + "/omniscale/", "cswOutputSchema", schema));
		}
		server.setHandler(contexts);
		server.start();
		return base = url;
	}

	private static WebAppContext webapp(String name, String module, String... params) throws Exception {
		StringBuilder xml = new StringBuilder("<web-app xmlns=\"http://xmlns.jcp.org/xml/ns/javaee\" version=\"4.0\">");
		for (int i = 0; i < params.length; i += 2)
			xml.append("<context-param><param-name>").append(params[i]).append("</param-name><param-value>")
					.append(params[i + 1]).append("</param-value></context-param>");
		Path override = Files.createTempFile(name, ".xml");
		Files.write(override, xml.append("</web-app>").toString().getBytes(StandardCharsets.UTF_8));
		WebAppContext context = new WebAppContext("../" + module + "/src/main/webapp", "/" + name);
		context.addOverrideDescriptor(override.toString());
		return context;
	}

	/** A request builder for a path of the deployment; headers as name, value pairs. */
	public static HttpRequest.Builder request(String path, String... headers) {
		HttpRequest.Builder builder = HttpRequest.newBuilder(URI.create(base + path));
		for (int i = 0; i < headers.length; i += 2)
			builder.header(headers[i], headers[i + 1]);
		return builder;
	}

	public static String basic(String user, String pass) {
		return HTTPAuthorizationFactory.basicAuthHeader(user, pass);
	}

	public static HttpResponse<String> send(HttpRequest.Builder request) throws Exception {
		return CLIENT.send(request.build(), HttpResponse.BodyHandlers.ofString());
	}
}
