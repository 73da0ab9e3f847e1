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
                    PreparedStatement ps;

                    try {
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
                        ps = jdbcData.prepareStatement(query);
                        ps.setString(1, ip);
                        ps.setString(2, ips);
                        ps.setString(3, searchTerm);
                        ps.setString(4, referrer);
                        ps.setString(5, userAgent);

                        ps.execute();

                        if (searchTerm != null && !searchTerm.equals("")) {

                            String sql = "SELECT count FROM public.search_aggregated WHERE search=?;";

                            PreparedStatement ps2 = jdbcData.prepareStatement(sql);
                            ps2.setString(1, searchTerm);
                            rs = ps2.executeQuery();

                            int count = 0;
                            if (rs.next()) {
                                count = rs.getInt("count");
                            }
                            rs.close();
                            rs = null;

                            // update
                            if (count == 0) {
                                sql = "INSERT INTO public.search_aggregated (search, count) VALUES (?, ?);";
                                PreparedStatement ps3 = jdbcData.prepareStatement(sql);
                                ps3.setString(1, searchTerm);
                                ps3.setInt(2, 1);
                                ps3.execute();
                            } else {
                                // already searched, update record
                                sql = "UPDATE public.search_aggregated SET count=(SELECT count "
                                        + "FROM public.search_aggregated WHERE search=?)+1 "
                                        + "WHERE search=?;";
                                PreparedStatement ps4 = jdbcData.prepareStatement(sql);
                                ps4.setString(1, searchTerm);
                                ps4.setString(2, searchTerm);
                                ps4.executeUpdate();
                            }

                            // add/update into ips_aggregated
                            count = 0;
                            String search = "";
                            sql = "SELECT * FROM public.ips_aggregated WHERE ip=? LIMIT 1;";

                            PreparedStatement ps5 = jdbcData.prepareStatement(sql);
                            ps5.setString(1, ip);
                            rs = ps5.executeQuery();

                            if (rs.next()) {
                                count = 1;
                                search = rs.getString("search");
                            }
                            rs.close();
                            rs = null;

                            if (count == 0) {
                                sql = "INSERT INTO public.ips_aggregated (ip, count, search) VALUES (?, ?, ?);";
                                PreparedStatement ps6 = jdbcData.prepareStatement(sql);
                                ps6.setString(1, ip);
                                ps6.setInt(2, 1);
                                ps6.setString(3, searchTerm);
                                ps6.execute();
                            } else {
                                Set<String> searches = new HashSet<String>(Arrays.asList(search.split(", ")));
                                boolean alreadyLogged = searches.contains(searchTerm);
                                sql = "UPDATE public.ips_aggregated SET count=(SELECT count "
                                        + "FROM public.ips_aggregated WHERE ip=?)+1"
                                        + (alreadyLogged ? "" : ", search=(search||', '||?) ")
                                        + " WHERE ip=?;";
                                PreparedStatement ps7 = jdbcData.prepareStatement(sql);
                                ps7.setString(1, ip);
                                if (!alreadyLogged)
                                    ps7.setString(2, searchTerm);
                                ps7.setString(alreadyLogged ? 2 : 3, ip);
                                ps7.executeUpdate();
                            }
                        }
                    } catch(Exception e) {
                        e.printStackTrace();
                    } finally { // close all resources
                        jdbcData.closeAll();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        };

        new Thread(r).start();
    }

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

            searchTerm = request.getMethod().toString() + " " + req + " " + id + " " + search;

        } else {
            searchTerm = request.getMethod().toString() + " " + body;

        }

        return searchTerm;
    }

}
