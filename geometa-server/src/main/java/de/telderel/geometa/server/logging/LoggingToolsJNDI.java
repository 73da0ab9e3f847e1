/*
 * Records each request in an access log and in per-search and per-IP aggregate tables without
 * blocking the caller. logQueryDetails copies the needed values from the request on the calling
 * thread and builds a search term with getSearchTerm. It then starts a new thread that opens a
 * JNDI connection to "jdbc/geometaResource", inserts an accesslog row and updates
 * search_aggregated and ips_aggregated, creating rows on first sight. Failures are printed and
 * never reach the caller.
 */
package de.telderel.geometa.server.logging;

import de.telderel.commons.jdbc.JDBCConnectionJNDI;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.UriInfo;

public class LoggingToolsJNDI {

    /**
     * getSearchTerm always returns a string starting with the method and a space, so the aggregate
     * updates below run for every call.
     */
    public static void logQueryDetails(final HttpServletRequest request, final UriInfo uriInfo, final String body) {
        // Read from the request here: the container may recycle it once the servlet has returned.
        final String remoteAddr = request.getRemoteAddr();
        final String forwardedFor = request.getHeader("X-Forwarded-For");
        final String userAgent = request.getHeader("user-agent");
        final String referrer = request.getHeader("referer");
        final String searchTerm = getSearchTerm(request, uriInfo, body);
        Runnable r = new Runnable() {

            @Override
            public void run() {
                try {
                    String ips = "";
                    String ip = remoteAddr;

                    String query;
                    PreparedStatement insertAccessLog;

                    try {
                        // The client IP is taken as the first entry of X-Forwarded-For: "client,
                        // proxy1" gives "client". Without the header, splitting null throws and is
                        // swallowed, leaving ip as the remote address and ips null.
                        ips = forwardedFor;
                        ip = ips.split(",")[0];
                    } catch (Exception e) {
                    }

                    if (ip == null)
                        ip = remoteAddr;

                    JDBCConnectionJNDI jdbcData = null;
                    ResultSet rs = null;
                    try {
                        jdbcData = new JDBCConnectionJNDI("jdbc/geometaResource");

                        query = "INSERT INTO public.accesslog (ip, proxyips, search, referer, useragent)"
                                + " VALUES (?, ?, ?, ?, ?);";
                        insertAccessLog = jdbcData.prepareStatement(query);
                        insertAccessLog.setString(1, ip);
                        insertAccessLog.setString(2, ips);
                        insertAccessLog.setString(3, searchTerm);
                        insertAccessLog.setString(4, referrer);
                        insertAccessLog.setString(5, userAgent);

                        insertAccessLog.execute();

                        if (searchTerm != null && !searchTerm.equals("")) {

                            String sql = "SELECT count FROM public.search_aggregated WHERE search=?;";

                            PreparedStatement selectSearchCount = jdbcData.prepareStatement(sql);
                            selectSearchCount.setString(1, searchTerm);
                            rs = selectSearchCount.executeQuery();

                            // A count of 0 means no row exists for the term and selects the insert
                            // path.
                            int count = 0;
                            if (rs.next()) {
                                count = rs.getInt("count");
                            }
                            rs.close();
                            rs = null;

                            // update
                            if (count == 0) {
                                sql = "INSERT INTO public.search_aggregated (search, count) VALUES (?, ?);";
                                PreparedStatement insertSearchCount = jdbcData.prepareStatement(sql);
                                insertSearchCount.setString(1, searchTerm);
                                insertSearchCount.setInt(2, 1);
                                insertSearchCount.execute();
                            } else {
                                // already searched, update record
                                sql = "UPDATE public.search_aggregated SET count=(SELECT count "
                                        + "FROM public.search_aggregated WHERE search=?)+1 "
                                        + "WHERE search=?;";
                                // The new count is computed inside the UPDATE by a subquery on the
                                // table, so the value read above only decides between insert and
                                // update.
                                PreparedStatement incrementSearchCount = jdbcData.prepareStatement(sql);
                                incrementSearchCount.setString(1, searchTerm);
                                incrementSearchCount.setString(2, searchTerm);
                                incrementSearchCount.executeUpdate();
                            }

                            // add/update into ips_aggregated
                            count = 0;
                            String search = "";
                            sql = "SELECT * FROM public.ips_aggregated WHERE ip=? LIMIT 1;";

                            PreparedStatement selectIp = jdbcData.prepareStatement(sql);
                            selectIp.setString(1, ip);
                            rs = selectIp.executeQuery();

                            if (rs.next()) {
                                count = 1;
                                search = rs.getString("search");
                            }
                            rs.close();
                            rs = null;

                            if (count == 0) {
                                sql = "INSERT INTO public.ips_aggregated (ip, count, search) VALUES (?, ?, ?);";
                                PreparedStatement insertIp = jdbcData.prepareStatement(sql);
                                insertIp.setString(1, ip);
                                insertIp.setInt(2, 1);
                                insertIp.setString(3, searchTerm);
                                insertIp.execute();
                            } else {
                                // A stored value of "A, B" with the term "B" counts as already
                                // logged, so only the count is incremented; with the term "C" the
                                // column becomes "A, B, C".
                                Set<String> searches = new HashSet<String>(Arrays.asList(search.split(", ")));
                                boolean alreadyLogged = searches.contains(searchTerm);
                                sql = "UPDATE public.ips_aggregated SET count=(SELECT count "
                                        + "FROM public.ips_aggregated WHERE ip=?)+1"
                                        + (alreadyLogged ? "" : ", search=(search||', '||?) ")
                                        + " WHERE ip=?;";
                                PreparedStatement updateIp = jdbcData.prepareStatement(sql);
                                updateIp.setString(1, ip);
                                if (!alreadyLogged)
                                    updateIp.setString(2, searchTerm);
                                // The WHERE placeholder for the IP is 2 when the search
                                // placeholder is left out and 3 when it is present.
                                updateIp.setString(alreadyLogged ? 2 : 3, ip);
                                updateIp.executeUpdate();
                            }
                        }
                    } catch(Exception e) {
                        e.printStackTrace();
                    } finally { // close all resources
                        // If creating the connection threw, jdbcData is still null here; the
                        // resulting exception is caught and printed by the outer handler.
                        jdbcData.closeAll();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        };

        // Each call starts its own thread, so the request is not held up by the database work.
        new Thread(r).start();
    }

    /**
     * For GET the result is "GET <request> <id> <constraint>". The request and constraint values
     * come from UriInfo when it is given, trying the lowercase name and then the uppercase one,
     * while id comes only from the servlet parameters. An empty constraint is replaced by the
     * body, so ?REQUEST=GetRecords&constraint=x gives "GET GetRecords null x". Any other method
     * gives "<method> <body>".
     */
    private static String getSearchTerm(HttpServletRequest request, UriInfo uriInfo, String body) {

        String searchTerm = "-unknown-";

        if (request.getMethod().equals("GET")) {

            String req = request.getParameter("request");
            String search = request.getParameter("constraint");
            String id = request.getParameter("id");

            if (uriInfo != null) {
                req = uriInfo.getQueryParameters().getFirst("request");
                if (req == null)
                    req = uriInfo.getQueryParameters().getFirst("REQUEST");
                search = uriInfo.getQueryParameters().getFirst("constraint");
                if (search == null)
                    search = uriInfo.getQueryParameters().getFirst("CONSTRAINT");
            }

            if (search == null || search.trim().equals(""))
                search = body;

            searchTerm = request.getMethod() + " " + req + " " + id + " " + search;

        } else {
            searchTerm = request.getMethod() + " " + body;

        }

        return searchTerm;
    }

}
