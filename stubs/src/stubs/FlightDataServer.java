package stubs;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DateTimeException;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Stand-in for the remote flight-data service that the SDK (places, nearest places, tickets search,
 * order URLs) and the app's price calendar call. It is not part of the app: it runs on the JVM, on
 * 127.0.0.1 and the port of {@code settings.port}, and computes every answer from
 * {@code stubs/flight-data.json} (re-read on each request), so a change of the data or of the request
 * changes the answer. Flights run on the ISO weekdays listed in {@code days} (1 = Monday); their
 * departure time is local to the origin city's {@code time_zone}; prices are RUB.
 */
public class FlightDataServer {
    static final String DATA_FILE = "stubs/flight-data.json";
    private static final Gson GSON = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).serializeNulls().disableHtmlEscaping().create();
    private static final Map<String, Double> CLASS_FACTORS = Map.of("Y", 1.0, "W", 1.6, "C", 3.0);
    private static final int MIN_CONNECTION = 60;
    private static final int MAX_CONNECTION = 720;
    private static final Pattern ORDER_URL_PATH = Pattern.compile("/searches/([^/]+)/order_urls/(\\d+)");

    private final HttpServer server;
    /** Booking URLs of the searches made so far: search id -> order url id -> URL. */
    private final Map<String, Map<Integer, String>> orderUrls = new ConcurrentHashMap<>();

    private FlightDataServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static FlightDataServer start() {
        try {
            return new FlightDataServer(load().settings.port);
        } catch (IOException e) {
            throw new IllegalStateException("flight data server did not start", e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        start();
        System.out.println("Flight data server on http://127.0.0.1:" + load().settings.port);
    }

    // ---- data file ----

    static class Data {
        Settings settings;
        List<Country> countries;
        List<City> cities;
        List<Airport> airports;
        List<Airline> airlines;
        List<Gate> gates;
        List<Flight> flights;
        Map<String, Double> currencyRates;
        transient Map<String, Country> countryByCode;
        transient Map<String, City> cityByCode;
        transient Map<String, Airport> airportByCode;
        transient Map<String, Airline> airlineByCode;
    }

    static class Settings {
        int port;
        Point location;
        int maxProposals;
    }

    static class Point {
        double lat;
        double lon;
    }

    static class Country {
        String code;
        Map<String, String> name;
    }

    static class City {
        String code;
        Map<String, String> name;
        String country;
        String timeZone;
        double lat;
        double lon;
    }

    static class Airport {
        String code;
        Map<String, String> name;
        String city;
        double lat;
        double lon;
    }

    static class Airline {
        String code;
        String name;
    }

    static class Gate {
        String id;
        String name;
        String bookingUrl;
        double priceFactor;
    }

    static class Flight {
        int number;
        String airline;
        String from;
        String to;
        String days;
        String departure;
        int duration;
        long price;
        String baggage;
        String handbags;
    }

    /** Body of POST /searches. */
    static class SearchRequest {
        List<SegmentRequest> segments;
        Passengers passengers;
        String tripClass;
        String locale;
    }

    static class SegmentRequest {
        String origin;
        String destination;
        String date;
    }

    static class Passengers {
        int adults;
        int children;
        int infants;
    }

    /** One flight on one date. */
    record Leg(Flight flight, ZonedDateTime departure, ZonedDateTime arrival) {
    }

    static class HttpError extends RuntimeException {
        final int code;

        HttpError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static Data load() {
        try (Reader reader = Files.newBufferedReader(Path.of(DATA_FILE), StandardCharsets.UTF_8)) {
            Data data = GSON.fromJson(reader, Data.class);
            data.countryByCode = new HashMap<>();
            data.cityByCode = new HashMap<>();
            data.airportByCode = new HashMap<>();
            data.airlineByCode = new HashMap<>();
            data.countries.forEach(c -> data.countryByCode.put(c.code, c));
            data.cities.forEach(c -> data.cityByCode.put(c.code, c));
            data.airports.forEach(a -> data.airportByCode.put(a.code, a));
            data.airlines.forEach(a -> data.airlineByCode.put(a.code, a));
            return data;
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + DATA_FILE, e);
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object answer;
        try {
            Data data = load();
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            Matcher orderUrl = ORDER_URL_PATH.matcher(path);
            if (method.equals("GET") && path.equals("/places")) {
                answer = places(data, query.getOrDefault("q", query.get("term")), query.get("locale"));
            } else if (method.equals("GET") && path.equals("/nearest_places")) {
                answer = nearestPlaces(data, query.get("locale"));
            } else if (method.equals("POST") && path.equals("/searches")) {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                answer = search(data, GSON.fromJson(body, SearchRequest.class));
            } else if (method.equals("GET") && orderUrl.matches()) {
                answer = orderUrl(orderUrl.group(1), Integer.parseInt(orderUrl.group(2)), query.get("marker"));
            } else if (method.equals("GET") && path.equals("/prices/calendar")) {
                answer = priceCalendar(data, query);
            } else {
                throw new HttpError(404, "no such resource: " + method + " " + path);
            }
        } catch (HttpError e) {
            status = e.code;
            answer = Map.of("error", e.getMessage());
        } catch (JsonParseException | DateTimeException | NullPointerException | NumberFormatException e) {
            status = 400;
            answer = Map.of("error", "bad request: " + e);
        }
        byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> map = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static String enc(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    // ---- places ----

    private static String name(Map<String, String> names, String locale) {
        return names.getOrDefault(locale, names.get("en"));
    }

    private static boolean matches(String text, String code, Map<String, String> names) {
        return code.toLowerCase().startsWith(text)
                || names.values().stream().anyMatch(n -> n.toLowerCase().startsWith(text));
    }

    /** Cities whose code is also an airport code are given by their airport row only. */
    private static List<Map<String, Object>> places(Data data, String text, String locale) {
        List<Map<String, Object>> places = new ArrayList<>();
        String q = text == null ? "" : text.trim().toLowerCase();
        if (q.isEmpty()) {
            return places;
        }
        for (City city : data.cities) {
            boolean cityMatches = matches(q, city.code, city.name);
            if (cityMatches && !data.airportByCode.containsKey(city.code)) {
                places.add(place(data, city, null, locale));
            }
            for (Airport airport : data.airports) {
                if (airport.city.equals(city.code) && (cityMatches || matches(q, airport.code, airport.name))) {
                    places.add(place(data, city, airport, locale));
                }
            }
        }
        places.sort(Comparator.comparing(p -> !q.equalsIgnoreCase((String) p.get("iata"))));
        return places;
    }

    private static List<Map<String, Object>> nearestPlaces(Data data, String locale) {
        Point here = data.settings.location;
        return data.airports.stream()
                .sorted(Comparator.comparingDouble(a -> distanceKm(here.lat, here.lon, a.lat, a.lon)))
                .limit(5)
                .map(a -> place(data, data.cityByCode.get(a.city), a, locale))
                .toList();
    }

    private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    /** A place row; {@code airport} is null for a city row. */
    private static Map<String, Object> place(Data data, City city, Airport airport, String locale) {
        Country country = data.countryByCode.get(city.country);
        List<String> indexStrings = new ArrayList<>(city.name.values());
        if (airport != null) {
            indexStrings.addAll(airport.name.values());
        }
        Map<String, Object> place = new LinkedHashMap<>();
        place.put("iata", airport == null ? city.code : airport.code);
        place.put("name", name(city.name, locale) + ", " + name(country.name, locale));
        place.put("coordinates", airport == null
                ? List.of(String.valueOf(city.lat), String.valueOf(city.lon))
                : List.of(String.valueOf(airport.lat), String.valueOf(airport.lon)));
        place.put("airport_name", airport == null ? null : name(airport.name, locale));
        place.put("city_name", name(city.name, locale));
        place.put("country_name", name(country.name, locale));
        place.put("index_strings", indexStrings.stream().distinct().toList());
        return place;
    }

    // ---- schedule ----

    /** Airport codes a code stands for: all airports of a city, or the airport itself. */
    private static Set<String> airportCodes(Data data, String code) {
        Set<String> codes = data.airports.stream().filter(a -> a.city.equals(code))
                .map(a -> a.code).collect(Collectors.toCollection(LinkedHashSet::new));
        if (codes.isEmpty() && data.airportByCode.containsKey(code)) {
            codes.add(code);
        }
        if (codes.isEmpty()) {
            throw new HttpError(400, "unknown airport: " + code);
        }
        return codes;
    }

    private static ZoneId zone(Data data, String airportCode) {
        return ZoneId.of(data.cityByCode.get(data.airportByCode.get(airportCode).city).timeZone);
    }

    /** The flight on that local date, or null when it does not run on that weekday. */
    private static Leg leg(Data data, Flight flight, LocalDate date) {
        if (flight.days.indexOf('0' + date.getDayOfWeek().getValue()) < 0) {
            return null;
        }
        ZonedDateTime departure = ZonedDateTime.of(date, LocalTime.parse(flight.departure), zone(data, flight.from));
        ZonedDateTime arrival = departure.plusMinutes(flight.duration).withZoneSameInstant(zone(data, flight.to));
        return new Leg(flight, departure, arrival);
    }

    /** Direct flights and one-connection pairs for a route on a date, cheapest first. */
    private static List<List<Leg>> options(Data data, String origin, String destination, LocalDate date) {
        Set<String> from = airportCodes(data, origin);
        Set<String> to = airportCodes(data, destination);
        List<List<Leg>> options = new ArrayList<>();
        for (Flight first : data.flights) {
            Leg firstLeg = from.contains(first.from) ? leg(data, first, date) : null;
            if (firstLeg == null || from.contains(first.to)) {
                continue;
            }
            if (to.contains(first.to)) {
                options.add(List.of(firstLeg));
                continue;
            }
            for (Flight second : data.flights) {
                if (!second.from.equals(first.to) || !to.contains(second.to)) {
                    continue;
                }
                for (int day = 0; day <= 1; day++) {
                    Leg secondLeg = leg(data, second, firstLeg.arrival().toLocalDate().plusDays(day));
                    long gap = secondLeg == null ? -1 : Duration.between(firstLeg.arrival(), secondLeg.departure()).toMinutes();
                    if (gap >= MIN_CONNECTION && gap <= MAX_CONNECTION) {
                        options.add(List.of(firstLeg, secondLeg));
                    }
                }
            }
        }
        options.sort(Comparator.comparingLong(FlightDataServer::basePrice)
                .thenComparingInt(List::size)
                .thenComparing(o -> o.get(0).departure().toInstant()));
        return options;
    }

    private static long basePrice(List<Leg> legs) {
        return legs.stream().mapToLong(l -> l.flight().price).sum();
    }

    // ---- tickets search ----

    private Map<String, Object> search(Data data, SearchRequest request) {
        Double classFactor = CLASS_FACTORS.get(request.tripClass);
        if (classFactor == null || request.segments.isEmpty()) {
            throw new HttpError(400, "bad search: trip_class " + request.tripClass + ", " + request.segments.size() + " segments");
        }
        double factor = classFactor * (request.passengers.adults + 0.75 * request.passengers.children
                + 0.1 * request.passengers.infants);
        String locale = request.locale;
        int max = data.settings.maxProposals;

        // Combine the segments' options, keeping the cheapest combinations at each step.
        List<List<List<Leg>>> combinations = new ArrayList<>();
        combinations.add(new ArrayList<>());
        List<Map<String, Object>> segments = new ArrayList<>();
        Set<String> airportCodes = new LinkedHashSet<>();
        for (SegmentRequest segment : request.segments) {
            String origin = segment.origin.toUpperCase();
            String destination = segment.destination.toUpperCase();
            List<List<Leg>> options = options(data, origin, destination, LocalDate.parse(segment.date));
            List<List<List<Leg>>> next = new ArrayList<>();
            for (List<List<Leg>> combination : combinations) {
                for (List<Leg> option : options.subList(0, Math.min(max, options.size()))) {
                    List<List<Leg>> longer = new ArrayList<>(combination);
                    longer.add(option);
                    next.add(longer);
                }
            }
            next.sort(Comparator.comparingLong(c -> c.stream().mapToLong(FlightDataServer::basePrice).sum()));
            combinations = next.subList(0, Math.min(max, next.size()));
            segments.add(Map.of("origin", origin, "destination", destination, "date", segment.date));
            airportCodes.add(origin);
            airportCodes.add(destination);
        }

        String searchId = UUID.randomUUID().toString();
        Map<Integer, String> urls = new HashMap<>();
        List<Map<String, Object>> proposals = new ArrayList<>();
        Set<String> airlineCodes = new LinkedHashSet<>();
        for (List<List<Leg>> combination : combinations) {
            long base = combination.stream().mapToLong(FlightDataServer::basePrice).sum();
            Map<String, Object> terms = new LinkedHashMap<>();
            for (Gate gate : data.gates) {
                long price = Math.round(base * factor * gate.priceFactor);
                int url = urls.size() + 1;
                urls.put(url, bookingUrl(gate, combination, price));
                terms.put(gate.id, Map.of("price", price, "currency", "rub", "url", url));
            }
            List<Map<String, Object>> proposalSegments = new ArrayList<>();
            for (List<Leg> option : combination) {
                List<Map<String, Object>> flights = new ArrayList<>();
                for (int i = 0; i < option.size(); i++) {
                    Leg leg = option.get(i);
                    int delay = i == 0 ? 0 : (int) Duration.between(option.get(i - 1).arrival(), leg.departure()).toMinutes();
                    flights.add(flightJson(leg, delay));
                    airportCodes.add(leg.flight().from);
                    airportCodes.add(leg.flight().to);
                    airlineCodes.add(leg.flight().airline);
                }
                proposalSegments.add(Map.of("flights", flights));
            }
            Map<String, Object> proposal = new LinkedHashMap<>();
            proposal.put("validating_carrier", combination.get(0).get(0).flight().airline);
            proposal.put("terms", terms);
            proposal.put("segments", proposalSegments);
            proposals.add(proposal);
        }
        orderUrls.put(searchId, urls);

        Map<String, Object> airports = new LinkedHashMap<>();
        for (String code : airportCodes) {
            Airport airport = data.airportByCode.get(code);
            City city = data.cityByCode.get(airport == null ? code : airport.city);
            airports.put(code, Map.of("city", name(city.name, locale),
                    "name", name((airport == null ? city.name : airport.name), locale),
                    "country", name(data.countryByCode.get(city.country).name, locale)));
        }
        Map<String, Object> airlines = new LinkedHashMap<>();
        airlineCodes.forEach(code -> airlines.put(code, Map.of("name", data.airlineByCode.get(code).name)));
        Map<String, String> gatesInfo = new LinkedHashMap<>();
        data.gates.forEach(gate -> gatesInfo.put(gate.id, gate.name));

        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("search_id", searchId);
        answer.put("segments", segments);
        answer.put("complex_search", isComplex(segments));
        answer.put("proposals", proposals);
        answer.put("airports", airports);
        answer.put("airlines", airlines);
        answer.put("gates_info", gatesInfo);
        answer.put("currencies", data.currencyRates);
        return answer;
    }

    private static boolean isComplex(List<Map<String, Object>> segments) {
        if (segments.size() != 2) {
            return segments.size() > 2;
        }
        return !segments.get(0).get("origin").equals(segments.get(1).get("destination"))
                || !segments.get(0).get("destination").equals(segments.get(1).get("origin"));
    }

    private static Map<String, Object> flightJson(Leg leg, int delay) {
        Map<String, Object> flight = new LinkedHashMap<>();
        flight.put("departure", leg.flight().from);
        flight.put("arrival", leg.flight().to);
        flight.put("departure_date", leg.departure().toLocalDate().toString());
        flight.put("departure_time", leg.departure().toLocalTime().toString());
        flight.put("arrival_date", leg.arrival().toLocalDate().toString());
        flight.put("arrival_time", leg.arrival().toLocalTime().toString());
        flight.put("duration", leg.flight().duration);
        flight.put("delay", delay);
        flight.put("operating_carrier", leg.flight().airline);
        flight.put("number", leg.flight().number);
        flight.put("baggage", leg.flight().baggage);
        flight.put("handbags", leg.flight().handbags);
        return flight;
    }

    /** The gate's booking page for the chosen flights, e.g. {@code ...?route=SVO-LED&dates=...&flights=SU6&price=4900}. */
    private static String bookingUrl(Gate gate, List<List<Leg>> combination, long price) {
        List<String> routes = new ArrayList<>();
        List<String> dates = new ArrayList<>();
        List<String> flights = new ArrayList<>();
        for (List<Leg> option : combination) {
            routes.add(option.get(0).flight().from + "-"
                    + option.stream().map(l -> l.flight().to).collect(Collectors.joining("-")));
            dates.add(option.get(0).departure().toLocalDate().toString());
            option.forEach(l -> flights.add(l.flight().airline + l.flight().number));
        }
        return gate.bookingUrl + "?route=" + enc(String.join(",", routes)) + "&dates=" + enc(String.join(",", dates))
                + "&flights=" + enc(String.join(",", flights)) + "&price=" + price + "&currency=rub";
    }

    private Map<String, Object> orderUrl(String searchId, int urlId, String marker) {
        String url = orderUrls.getOrDefault(searchId, Map.of()).get(urlId);
        if (url == null) {
            throw new HttpError(404, "no order url " + urlId + " in search " + searchId);
        }
        return Map.of("url", marker == null ? url : url + "&marker=" + enc(marker), "method", "GET");
    }

    // ---- price calendar ----

    /** Cheapest Y-class price for one adult at the cheapest gate, per day of the month that has a flight. */
    private static Map<String, Object> priceCalendar(Data data, Map<String, String> query) {
        String currency = query.get("currency");
        Double rate = data.currencyRates.get(currency.toUpperCase());
        if (rate == null) {
            throw new HttpError(400, "unknown currency: " + currency);
        }
        String origin = query.get("origin").toUpperCase();
        String destination = query.get("destination").toUpperCase();
        LocalDate first = LocalDate.parse(query.get("month")).withDayOfMonth(1);
        double gateFactor = data.gates.stream().mapToDouble(g -> g.priceFactor).min().orElse(1);
        List<Map<String, Object>> days = new ArrayList<>();
        for (LocalDate date = first; date.getMonth() == first.getMonth(); date = date.plusDays(1)) {
            List<List<Leg>> options = options(data, origin, destination, date);
            if (options.isEmpty()) {
                continue;
            }
            List<Leg> cheapest = options.get(0);
            Map<String, Object> day = new LinkedHashMap<>();
            day.put("origin", origin);
            day.put("destination", destination);
            day.put("depart_date", date.toString());
            day.put("value", Math.round(Math.round(basePrice(cheapest) * gateFactor) / rate));
            day.put("number_of_changes", cheapest.size() - 1);
            days.add(day);
        }
        return Map.of("success", true, "currency", currency, "data", days);
    }
}
