// Stand-in for the Food-Hunt web service that the app posts to (Common.BASE_URL), which can't be
// had here. It serves each endpoint name the app calls under PATH, answering from a JSON data file
// of drivers and their orders (see sample-data.json) by filtering on the request: by driver, by
// order number, by the inclusive date range on DeliveryDate, by cash above 0, by feedback present.
// A refused login answers 401; an unknown order or endpoint name, 404.
// Run:  mvn -q test-compile exec:java -Dexec.args="<port> <data file>"
package foodhunt;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FoodHuntService implements HttpHandler {
    public static final String PATH = "/Mobile/food-hunt-service/FoodHuntMobileService.svc/";
    static final String LOGIN = "UserLoginForDriverApp";
    static final List<String> LISTS = Arrays.asList("MyOrderListForDriverApp", "MyPaymentsListForDriverApp",
            "CashCollectionsListDetailsForDriverApp", "MyFeedbackListForDriverApp");
    static final String[] DRIVER = {"DriverID", "FirstName", "LastName", "EmailID", "Mobile"};

    private final JSONArray drivers;
    /** Each request served, as its endpoint name and body, in order, for a run to read. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public FoodHuntService(JSONObject data) throws JSONException {
        drivers = data.getJSONArray("drivers");
    }

    public static void main(String[] args) throws Exception {
        String data = new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8);
        HttpServer server = new FoodHuntService(new JSONObject(data)).start(Integer.parseInt(args[0]));
        System.out.println("Food-Hunt service stand-in at http://127.0.0.1:" + server.getAddress().getPort() + PATH);
    }

    /** Serves the data on this machine's loopback address; port 0 takes a free port. */
    public HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, this);
        server.start();
        return server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(PATH.length());
        String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        requests.add(name + " " + request);
        byte[] body = new byte[0];
        int status;
        try {
            Object answer = answer(name, new JSONObject(request));
            status = answer != null ? 200 : name.equals(LOGIN) ? 401 : 404;
            if (answer != null) {
                body = answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (JSONException e) {
            status = 400;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The answer to one request: a JSONArray for a list, a JSONObject, or null when none matches. */
    Object answer(String name, JSONObject request) throws JSONException {
        JSONArray rows = new JSONArray();
        for (int d = 0; d < drivers.length(); d++) {
            JSONObject driver = drivers.getJSONObject(d);
            boolean isDriver = driver.getString("DriverID").equals(request.optString("DriverID"));
            boolean isEmail = driver.getString("EmailID").equals(request.optString("EmailID"));
            if (name.equals(LOGIN) && isEmail && driver.getString("Password").equals(request.optString("Password"))
                    || name.equals("MyMyAccountsDetailsForDriverApp") && isDriver && isEmail) {
                return pick(driver, DRIVER);
            }
            JSONArray orders = driver.getJSONArray("orders");
            for (int o = 0; o < orders.length(); o++) {
                JSONObject order = orders.getJSONObject(o);
                String date = order.getString("DeliveryDate");
                boolean inRange = date.compareTo(request.optString("StartDate")) >= 0
                        && date.compareTo(request.optString("EndDate")) <= 0;
                boolean isOrder = order.getString("OrderNumber").equals(request.optString("OrderNumber"));
                JSONObject feedback = order.optJSONObject("Feedback");
                switch (name) {
                    case "MyOrderListForDriverApp":
                        if (isDriver) {
                            rows.put(pick(order, "OrderNumber", "CustomerID", "CashEarning"));
                        }
                        break;
                    case "MyPaymentsListForDriverApp":
                        if (isDriver && inRange) {
                            rows.put(pick(order, "OrderNumber", "DeliverNo", "DeliveryDate", "Distance", "AmountEarned"));
                        }
                        break;
                    case "CashCollectionsListDetailsForDriverApp":
                        if (isDriver && inRange && Double.parseDouble(order.getString("CashCollected")) > 0) {
                            rows.put(pick(order, "DeliverNo", "DeliveryDate", "OrderNumber", "Postcode", "CashCollected"));
                        }
                        break;
                    case "MyFeedbackListForDriverApp":
                        if (isDriver && feedback != null) {
                            rows.put(pick(order, "DeliverNo", "DeliveryDate", "OrderNumber")
                                    .put("CustomerFeedback", feedback.getString("CustomerFeedback")));
                        }
                        break;
                    case "MyOrderDetailsByOrdernoForDriverApp":
                        if (isOrder) {
                            return pick(order, "RestaurentName", "OrderPlacedAt", "Postcode", "DeliveredAt", "OrderValue", "Menulist")
                                    .put("CashCollection", order.getString("CashCollected"));
                        }
                        break;
                    case "MyPaymentsDetailsFroDriverApp":
                        if (isOrder) {
                            return pick(order, "DeliverNo", "OrderNumber", "DeliveryDate", "Postcode", "Distance", "AmountEarned");
                        }
                        break;
                    case "MyFeedbackListDetailsFroDriverApp":
                        if (isOrder && feedback != null) {
                            return pick(feedback, "Comment", "Ratings", "Speed", "ValueForMoney")
                                    .put("DeliveryDate", date).put("DeliveryTime", order.getString("DeliveryTime"));
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        return LISTS.contains(name) ? rows : null;
    }

    static JSONObject pick(JSONObject from, String... keys) throws JSONException {
        JSONObject picked = new JSONObject();
        for (String key : keys) {
            picked.put(key, from.get(key));
        }
        return picked;
    }
}
