/*
 * Stand-in for the live quote service that YahooFinance.getFx asks in its query1 v7 form
 * (GET ...?symbols=USDCAD%3DX), which can't be had here. It listens on this machine only and
 * answers each requested symbol with its rate from stubs/quotes/rates.txt, leaving out the symbols
 * that the file lacks. Run from the project's root: java stubs/quotes/quoteservice/QuoteServer.java [port]
 */
package quoteservice;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;

public class QuoteServer {

  public static void main(String[] args) throws IOException {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 18765;
    start(port);
    System.out.println("Quote service stand-in at http://localhost:" + port + "/v7/finance/quote");
  }

  /**
   * Starts the service on the loopback address and the given port; stop it with stop(0).
   */
  public static HttpServer start(int port) throws IOException {
    // the rates file: one symbol and its rate a line
    Map<String, String> rates = new HashMap<>();
    for (String line : Files.readAllLines(Paths.get("stubs/quotes/rates.txt"))) {
      String[] fields = line.trim().split("\\s+");
      if (!line.startsWith("#") && fields.length == 2) {
        rates.put(fields[0], fields[1]);
      }
    }

    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/v7/finance/quote", exchange -> {
      // the comma-separated symbols of the query
      String symbols = "";
      String query = exchange.getRequestURI().getRawQuery();
      for (String param : query == null ? new String[0] : query.split("&")) {
        if (param.startsWith("symbols=")) {
          symbols = URLDecoder.decode(param.substring("symbols=".length()), StandardCharsets.UTF_8);
        }
      }

      // one quote for each symbol that the rates file has
      StringJoiner result = new StringJoiner(",", "{\"quoteResponse\":{\"result\":[", "],\"error\":null}}");
      for (String symbol : symbols.split(",")) {
        if (rates.containsKey(symbol)) {
          // Each quote has only symbol and regularMarketPrice, whereas the live service returns
          // many more fields for each quote.
          result.add("{\"symbol\":\"" + symbol + "\",\"regularMarketPrice\":" + rates.get(symbol) + "}");
        }
      }

      byte[] body = result.toString().getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", "application/json");
      exchange.sendResponseHeaders(200, body.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    });
    server.start();
    return server;
  }
}
