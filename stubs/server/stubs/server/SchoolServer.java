/*
 * Stands in for the school's Morpheus REST server (/Morpheus/resources/...) and its StudentInfos
 * server (/app.php/mobile/...), which can't be had here. It serves, from /school-data.json on the
 * class path, every endpoint the app calls plus the pay-statement HTML page, filtering rows by the
 * query and path values it receives and keeping the state changes (supervisions accepted,
 * meetings answered) until reset(). JSON keys are the WebServiceResponse field names and the
 * entity field names; nothing matching gives 404 with an empty body.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public final class SchoolServer {

    /** How a payload goes out: always an array, always one object, or one object for one row. */
    private enum Shape { LIST, SINGLE, AUTO }

    private record Reply(int status, String type, String body) {}

    private interface Handler { Reply handle(Map<String, String> q, List<String> path); }

    private static final String M = "/Morpheus/resources/";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Reply NOT_FOUND = new Reply(404, null, null);
    private static final DateTimeFormatter QUERY_DATE = DateTimeFormatter.ofPattern("d-M-yyyy");
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();
    private JsonObject data;

    private SchoolServer(int port) throws IOException {
        reset();
        // --- Morpheus (InterfaceWebServiceMorpheus) ---
        route("POST", "Etude/EnseignantByEmail", (q, p) ->
                payload("EtdVueEnseignant", rows("EtdVueEnseignant", r -> same(q.get("email"), r, "emailPers")), Shape.SINGLE));
        route("POST", "Scolarite/EtudiantByEmail", (q, p) ->
                payload("ScoVueEtudiantWS", rows("ScoVueEtudiantWS", r -> same(q.get("LocalMail"), r, "Email")), Shape.SINGLE));
        route("POST", "Etude/AnneeAcademique", (q, p) ->
                payload("EtdAnneeAcademique", rows("EtdAnneeAcademique", r -> true), Shape.SINGLE));
        route("POST", "Examen/PeriodeAcademiqueParAnneeAca", (q, p) ->
                payload("EtdPeriodeAca", rows("EtdPeriodeAca", r -> match(q.get("idAnneeAca"), r, "_idAnnee")), Shape.LIST));
        route("POST", "Scolarite/ListClasseByMatricule", (q, p) -> {
            JsonObject student = student(q.get("Matricule"));
            return payload("ScoClasse", student == null ? List.of()
                    : rows("ScoClasse", r -> Objects.equals(str(r, "idClasse"), str(student, "_idClasse"))), Shape.SINGLE);
        });
        route("POST", "Scolarite/InscriptionsEtudiantByMatricule", (q, p) ->
                payload("ScoVueInscription", rows("ScoVueInscription", ofStudent(q.get("matricule"))), Shape.SINGLE));
        route("POST", "Scolarite/PaiementsDetailByMatricule", (q, p) ->
                payload("ScoVuePaiementDetailsWS", rows("ScoVuePaiementDetailsWS", ofStudent(q.get("matricule"))), Shape.AUTO));
        route("POST", "Examen/DetailsInscriptionParAnneAcaEtEtudiant", (q, p) ->
                payload("ScoDetailsInsc", rows("ScoDetailsInsc", r -> same(q.get("idEtudiant"), r, "IDETUDIANT") && match(q.get("idAnneeAca"), r, "IDANNEEACADEMQUE")), Shape.SINGLE));
        route("POST", "Scolarite/PeutVoirSesNotes", (q, p) -> {
            List<JsonObject> insc = rows("ScoVueInscription", r -> same(q.get("idInscription"), r, "idInscription"));
            if (insc.isEmpty()) return NOT_FOUND;
            return json(String.valueOf(new BigDecimal(str(insc.get(0), "montantRestant").trim()).signum() == 0));
        });
        route("POST", "Examen/NoteExamenFinalByIdPeriodIdInsc", (q, p) ->
                payload("ExmNoteExamenFinal", rows("ExmNoteExamenFinal", r -> same(q.get("idPeriod"), r, "_idPeriode")
                        && same(q.get("idInsc"), r, "_idInscription")), Shape.LIST));
        route("POST", "Requete/TypeRequete", (q, p) -> payload("EtdVueTypeRequete", rows("EtdVueTypeRequete", r -> true), Shape.LIST));
        route("POST", "Etude/CoursClasse", (q, p) -> coursClasse(q));
        route("POST", "Etude/CoursEnseignant", (q, p) -> coursEnseignant(q, false));
        route("POST", "SUIVI/CoursEnseignant", (q, p) -> coursEnseignant(q, true));
        route("GET", "EncadrementWS2/EncGetEncadrementEnseignant", (q, p) ->
                payload("EncVueWebEncadrementSvc", rows("EncVueWebEncadrementSvc", r -> same(q.get("id_enseignant"), r, "_idEnseignant")
                        && match(q.get("id_annee"), r, "_idAnnee")), Shape.LIST));
        route("GET", "EncadrementWS2/EncGetEncadrementEtudiant", (q, p) -> {
            Set<String> codes = rows("EncVueWebEtudiantSvc", r -> same(q.get("id_inscription"), r, "idIsncription"))
                    .stream().map(r -> str(r, "_codeEncadrement")).collect(Collectors.toSet());
            return payload("EncVueWebEncadrementSvc", rows("EncVueWebEncadrementSvc", r -> codes.contains(str(r, "codeEncadrement"))), Shape.AUTO);
        });
        route("GET", "EncadrementWS4/EncGetEncadreursEncadrement", (q, p) ->
                payload("EncVueWebEncadreur", rows("EncVueWebEncadreur", r -> same(q.get("id_encadrement"), r, "_idEncadrement")), Shape.AUTO));
        route("GET", "EncadrementWS3/EncGetEtudiantsEncadrement", (q, p) ->
                payload("EncVueWebEtudiantSvc", rows("EncVueWebEtudiantSvc", r -> same(q.get("code_encadrement"), r, "_codeEncadrement")), Shape.AUTO));
        route("POST", "EncadrementWS6/EncGetAcceptValidEncdr", (q, p) -> acceptEncadrements(q.get("paramsEncadrement")));
        route("GET", "Paie/fichecontratannee", (q, p) ->
                payload("PaVueFicheWs", rows("PaVueFicheWs", r -> same(q.get("idContrat"), r, "idContrat")), Shape.LIST));
        route("GET", "Paie/listingPeriodique", (q, p) -> {
            JsonObject fiche = fiche(q.get("idContrat"), q.get("idPeriode"));
            return payload("PaVueVacationWs", fiche == null ? List.of() : vacations(fiche), Shape.LIST);
        });
        route("GET", "Paie/fichehtml", (q, p) -> ficheHtml(q.get("idFiche")));
        // --- StudentInfos (InterfaceWebServiceStudentInfos) ---
        routes.put("GET /app.php/mobile/rencontres/", (q, p) -> p.size() != 1 ? NOT_FOUND
                : payload("MsiRencontres", rows("MsiRencontres", r -> same(p.get(0), r, "_idEns") && isNull(r, "_reponse")), Shape.LIST));
        routes.put("GET /app.php/mobile/rencontres/statut/", (q, p) -> p.size() != 2 ? NOT_FOUND : answerMeeting(p.get(0), p.get(1)));

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts a server on 127.0.0.1; port 0 picks any free port. */
    public static SchoolServer start(int port) {
        try {
            return new SchoolServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the school server", e);
        }
    }

    /** E.g. "http://127.0.0.1:41234", without a trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Reloads the data file, undoing every state change. */
    public synchronized void reset() {
        try (InputStream in = SchoolServer.class.getResourceAsStream("/school-data.json")) {
            if (in == null) throw new IllegalStateException("/school-data.json is not on the class path");
            data = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    // ------------------------------------------------------------------ HTTP plumbing

    private void route(String method, String path, Handler handler) {
        routes.put(method + " " + M + path, handler);
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            ex.getRequestBody().readAllBytes();
            String key = ex.getRequestMethod() + " " + ex.getRequestURI().getRawPath();
            Handler handler = routes.get(key);
            List<String> params = new ArrayList<>();
            if (handler == null) {  // path-parameter routes ("... /"): the longest matching prefix, the rest split on '/'
                String prefix = routes.keySet().stream().filter(k -> k.endsWith("/") && key.startsWith(k))
                        .max(Comparator.comparingInt(String::length)).orElse(null);
                if (prefix != null) {
                    handler = routes.get(prefix);
                    for (String s : key.substring(prefix.length()).split("/")) if (!s.isEmpty()) params.add(decode(s));
                }
            }
            String path = ex.getRequestURI().getRawPath();
            if (handler == null && routes.keySet().stream().anyMatch(k -> k.endsWith(" " + path))) {
                reply = new Reply(405, null, null);  // known path, other method (the interfaces' @GET/@POST)
            } else if (handler == null) {
                reply = NOT_FOUND;
            } else {
                synchronized (this) {
                    reply = handler.handle(query(ex.getRequestURI().getRawQuery()), params);
                }
            }
        } catch (RuntimeException e) {  // bad input (unparseable date, number, JSON...)
            reply = new Reply(400, null, null);
        }
        if (reply.body() == null) {
            ex.sendResponseHeaders(reply.status(), -1);
        } else {
            byte[] bytes = reply.body().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", reply.type() + "; charset=utf-8");
            ex.sendResponseHeaders(reply.status(), bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) q.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
        return q;
    }

    /** OkHttp sends spaces as %20, so a '+' is a literal plus. */
    private static String decode(String s) {
        return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
    }

    private static Reply json(String body) {
        return new Reply(200, "application/json", body);
    }

    /** {"field": [rows]} or {"field": {row}} by shape; no rows gives 404 with an empty body. */
    private static Reply payload(String field, List<JsonObject> rows, Shape shape) {
        if (rows.isEmpty()) return NOT_FOUND;
        JsonObject envelope = new JsonObject();
        if (shape == Shape.SINGLE || (shape == Shape.AUTO && rows.size() == 1)) {
            envelope.add(field, visible(rows.get(0)));
        } else {
            JsonArray array = new JsonArray();
            rows.forEach(r -> array.add(visible(r)));
            envelope.add(field, array);
        }
        return json(GSON.toJson(envelope));
    }

    // ------------------------------------------------------------------ data access

    private List<JsonObject> rows(String table, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(table)) {
            if (filter.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** A copy of the row without its '_' keys (links and state), as it goes on the wire. */
    private static JsonObject visible(JsonObject row) {
        JsonObject copy = new JsonObject();
        row.entrySet().stream().filter(e -> !e.getKey().startsWith("_")).forEach(e -> copy.add(e.getKey(), e.getValue()));
        return copy;
    }

    private static String str(JsonObject row, String key) {
        JsonElement e = row.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean isNull(JsonObject row, String key) {
        return str(row, key) == null;
    }

    /** The query value equals one of the row's values (ignoring case and spaces); an absent value matches nothing. */
    private static boolean same(String value, JsonObject row, String... keys) {
        if (value == null) return false;
        for (String k : keys) {
            String v = str(row, k);
            if (v != null && v.trim().equalsIgnoreCase(value.trim())) return true;
        }
        return false;
    }

    /** Like same(), but an absent query value does not filter. */
    private static boolean match(String value, JsonObject row, String... keys) {
        return value == null || same(value, row, keys);
    }

    /** The student named by a "matricule" query value: the callers send the student's Id; the Matricule also works. */
    private JsonObject student(String matricule) {
        List<JsonObject> found = rows("ScoVueEtudiantWS", r -> same(matricule, r, "Id", "Matricule"));
        return found.isEmpty() ? null : found.get(0);
    }

    private Predicate<JsonObject> ofStudent(String matricule) {
        JsonObject s = student(matricule);
        return r -> s != null && Objects.equals(str(r, "_idEtudiant"), str(s, "Id"));
    }

    private JsonObject teacherOf(String key, String value) {
        List<JsonObject> found = rows("EtdVueEnseignant", r -> same(value, r, key));
        return found.isEmpty() ? null : found.get(0);
    }

    // ------------------------------------------------------------------ courses

    /** Courses of the stored rows whose date (Monday of this week + _dayOffset) lies in [from, to]. */
    private List<JsonObject> courses(Predicate<JsonObject> filter, String from, String to) {
        LocalDate monday = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        LocalDate start = from == null ? LocalDate.MIN : LocalDate.parse(from.trim(), QUERY_DATE);
        LocalDate end = to == null ? LocalDate.MAX : LocalDate.parse(to.trim(), QUERY_DATE);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : rows("EtdVueCoursEnseignant", filter)) {
            LocalDate day = monday.plusDays(r.get("_dayOffset").getAsLong());
            if (!day.isBefore(start) && !day.isAfter(end)) {
                JsonObject c = r.deepCopy();
                c.addProperty("_date", day.toString());
                out.add(c);
            }
        }
        out.sort((a, b) -> (str(a, "_date") + str(a, "_debut")).compareTo(str(b, "_date") + str(b, "_debut")));
        return out;
    }

    private static String stamp(JsonObject c, String hour) {
        return str(c, "_date") + "T" + hour + ":00";
    }

    /** Etude/CoursClasse: EtdVueCours rows, date and hours as yyyy-MM-dd'T'HH:mm:ss (EtudiantEmploiDuTempsFragment.mockList). */
    private Reply coursClasse(Map<String, String> q) {
        String idClasse = q.get("idClasse");
        // idClasse is the class id, or its code (LoginCodeActivity stores ScoVueInscription.classe as ID_CLASSE)
        Set<String> ids = rows("ScoClasse", r -> same(idClasse, r, "idClasse", "codeClasse")).stream()
                .map(r -> str(r, "idClasse")).collect(Collectors.toSet());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : courses(r -> ids.contains(str(r, "idClasse")) && match(q.get("idAnnee"), r, "idAnneeAcademique"),
                q.get("StartDate"), q.get("EndDate"))) {
            JsonObject teacher = teacherOf("idEnseignant", str(c, "idEnseignant"));
            JsonObject v = new JsonObject();
            v.add("idGroupe", c.get("idGroupe"));
            v.addProperty("dateCours", stamp(c, "00:00"));
            v.addProperty("heureDebut", stamp(c, str(c, "_debut")));
            v.addProperty("heureFin", stamp(c, str(c, "_fin")));
            if (teacher != null) v.addProperty("nomPers", str(teacher, "nomPers") + " " + str(teacher, "prenomPers"));
            for (String k : List.of("heureCours", "classesCours", "codeSalle", "nomQuartier", "codeTypecours", "libelleMatiere")) v.add(k, c.get(k));
            v.add("groupesCours", c.get("groupeCours"));
            out.add(v);
        }
        return payload("EtdVueCours", out, Shape.LIST);
    }

    /**
     * Etude/CoursEnseignant (timetable): dateCours yyyy-MM-dd, hours yyyy-MM-dd'T'HH:mm:ss, as
     * EnseignantEmploiDuTempsFragment parses them. SUIVI/CoursEnseignant (follow-up): hours dd-MM-yyyy HH:mm
     * (Tools.FormatDate), dateCours year-first with time in the list, dd-MM-yyyy in the single object — the two
     * forms EnseignantSuiviCoursFragment parses.
     */
    private Reply coursEnseignant(Map<String, String> q, boolean suivi) {
        List<JsonObject> found = courses(r -> same(q.get("idEnseignant"), r, "idEnseignant"), q.get("DateDebut"), q.get("DateFin"));
        for (JsonObject c : found) {
            LocalDate day = LocalDate.parse(str(c, "_date"));
            if (suivi) {
                c.addProperty("dateCours", found.size() == 1 ? day.format(DMY) : stamp(c, "00:00"));
                c.addProperty("heureDebutCours", day.format(DMY) + " " + str(c, "_debut"));
                c.addProperty("heureFinCours", day.format(DMY) + " " + str(c, "_fin"));
            } else {
                c.addProperty("dateCours", day.format(ISO));
                c.addProperty("heureDebutCours", stamp(c, str(c, "_debut")));
                c.addProperty("heureFinCours", stamp(c, str(c, "_fin")));
            }
        }
        return payload("EtdVueCoursEnseignant", found, Shape.AUTO);
    }

    // ------------------------------------------------------------------ supervisions, meetings

    /** {"EncValidationsEncadreur":[{"codeEncadreur":..,"accepter":"OUI","valider":"NON"}, {}...]}: accepted rows show their students. */
    private Reply acceptEncadrements(String params) {
        if (params == null) return new Reply(400, null, null);
        JsonArray items = new JsonParser().parse(params).getAsJsonObject().getAsJsonArray("EncValidationsEncadreur");
        if (items == null) return new Reply(400, null, null);
        for (JsonElement item : items) {
            JsonObject o = item.getAsJsonObject();
            if (!"OUI".equalsIgnoreCase(str(o, "accepter"))) continue;  // rows under 3 meetings arrive as {}
            rows("EncVueWebEncadrementSvc", r -> same(str(o, "codeEncadreur"), r, "codeEncadreur"))
                    .forEach(r -> r.addProperty("acceptBeforeView", "OUI"));
        }
        JsonObject result = new JsonObject();
        result.addProperty("Result", "OK");
        return json(GSON.toJson(result));
    }

    /** Records the answer (the meeting leaves the pending list); statut is true for OUI, false for NON. */
    private Reply answerMeeting(String id, String accept) {
        if (!accept.equals("OUI") && !accept.equals("NON")) return NOT_FOUND;
        List<JsonObject> found = rows("MsiRencontres", r -> same(id, r, "ID") && isNull(r, "_reponse"));
        if (found.isEmpty()) return NOT_FOUND;
        found.get(0).addProperty("_reponse", accept);
        JsonObject result = new JsonObject();
        result.addProperty("statut", accept.equals("OUI"));
        return json(GSON.toJson(result));
    }

    // ------------------------------------------------------------------ pay

    /**
     * The contract's pay sheet named by idPeriode. EnseignantPaieFragment hands the sheet's idFiche to
     * EnsListingCoursActivity as "idPeriode", so the sheet id is accepted as well as the period id.
     */
    private JsonObject fiche(String idContrat, String idPeriode) {
        List<JsonObject> found = rows("PaVueFicheWs", r -> same(idContrat, r, "idContrat") && same(idPeriode, r, "idPeriode", "idFiche"));
        return found.isEmpty() ? null : found.get(0);
    }

    private List<JsonObject> vacations(JsonObject fiche) {
        return rows("PaVueVacationWs", r -> same(str(fiche, "idContrat"), r, "idContrat") && same(str(fiche, "codePeriode"), r, "codePeriode"));
    }

    /** Paie/fichehtml?idFiche=N: the HTML pay statement (teacher, period, sessions with durations, total). */
    private Reply ficheHtml(String idFiche) {
        List<JsonObject> found = rows("PaVueFicheWs", r -> same(idFiche, r, "idFiche"));
        if (found.isEmpty()) return NOT_FOUND;
        JsonObject fiche = found.get(0);
        JsonObject teacher = teacherOf("idContrat", str(fiche, "idContrat"));
        List<JsonObject> sessions = vacations(fiche);
        StringBuilder rowsHtml = new StringBuilder();
        BigDecimal total = BigDecimal.ZERO;
        String from = "", to = "";
        for (JsonObject v : sessions) {
            total = total.add(new BigDecimal(str(v, "duree")));
            from = str(v, "datedebutPeriode");
            to = str(v, "datefinPeriode");
            rowsHtml.append(String.format("<tr><td>%s</td><td>%s</td><td>%s</td><td>%s - %s</td><td>%s h</td><td>%s</td></tr>%n",
                    esc(str(v, "dateVacation")), esc(str(v, "objetVacation")), esc(str(v, "codeClasse")), esc(str(v, "heuredebutEff")),
                    esc(str(v, "heurefinEff")), esc(str(v, "duree")), str(v, "datePointage") == null ? "non pointée" : "pointée le " + esc(str(v, "datePointage"))));
        }
        String name = teacher == null ? "" : str(teacher, "nomPers") + " " + str(teacher, "prenomPers");
        String html = "<html><head><meta charset=\"utf-8\"><title>Relevé d'heures de vacation</title></head><body>\n"
                + "<h2>Relevé d'heures de vacation</h2>\n"
                + "<p>Enseignant : <b>" + esc(name) + "</b>" + (teacher == null ? "" : " (" + esc(str(teacher, "codePers")) + ")") + "</p>\n"
                + "<p>Période : <b>" + esc(str(fiche, "codePeriode")) + "</b>" + (from.isEmpty() ? "" : " du " + esc(from) + " au " + esc(to)) + "</p>\n"
                + "<table border=\"1\" cellspacing=\"0\" cellpadding=\"4\">\n"
                + "<tr><th>Date</th><th>Cours</th><th>Classe</th><th>Horaire</th><th>Durée</th><th>Pointage</th></tr>\n"
                + rowsHtml
                + "<tr><td colspan=\"4\"><b>Total</b></td><td><b>" + total.stripTrailingZeros().toPlainString() + " h</b></td><td>"
                + sessions.size() + " séance(s)</td></tr>\n</table>\n</body></html>\n";
        return new Reply(200, "text/html", html);
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
