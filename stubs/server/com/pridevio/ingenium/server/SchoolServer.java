// Stands in for the school's server, which no registry serves: answers the app's requests under
// /api/ (R.string.Link) from stubs/server/data.json, every reply computed from the request and that
// data, and serves stubs/server/files/ and the files parents upload under /files/ (R.string.Image_url).
package com.pridevio.ingenium.server;

import com.pridevio.ingenium.constants.ApiEndpoints;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class SchoolServer {
    /** Folder of data.json and files/, relative to the project root. */
    static final String DIR = System.getProperty("school.server.dir", "stubs/server");
    /**
     * A fixed address sent when a class has no timetable file; this server does not serve it.
     */
    static final String NO_TIMETABLE = "https://erp.campus.example//images/no_timetable.png";

    interface Handler { Object on(JSONObject q) throws Exception; }

    static final Map<String, Handler> API = new HashMap<>();
    /** Next stop index of each route, counted per poll. */
    static final Map<String, Integer> polls = new HashMap<>();
    static HttpServer server;
    static JSONObject data;
    static File uploads;

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("School server on http://127.0.0.1:8321/ (data " + DIR + "/data.json)");
    }

    /** Loads the data afresh and listens on 127.0.0.1:8321; returns the running server if there is one. */
    public static synchronized HttpServer start() throws Exception {
        if (server != null) return server;
        // The data is read from data.json once per process and then changed only in memory.
        // Password changes, acknowledgements, referrals and homework stored by the handlers are
        // never written back, so a new process starts again from the file as it was.
        data = new JSONObject(new String(Files.readAllBytes(new File(DIR, "data.json").toPath()), UTF_8));
        // Copies each school's school_id into its students; student(), schoolOf() and the upload
        // paths read it from there.
        for (JSONObject s : each(data.optJSONArray("schools")))
            for (JSONObject st : each(s.optJSONArray("students"))) st.put("school_id", s.getString("school_id"));
        // Uploads go to a new temporary folder on every start, so files uploaded under an earlier
        // process are not served again.
        uploads = Files.createTempDirectory("school-uploads").toFile();
        polls.clear();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8321), 0);
        server.createContext("/", SchoolServer::serve);
        server.start();
        return server;
    }

    /** The live data of a school: what the server stored is in its "acks", "referrals" and "homework". */
    public static JSONObject school(String id) throws Exception {
        return find(data.optJSONArray("schools"), "school_id", id);
    }

    /** Where uploaded files are written (as <school id>/hw/...), served under /files/. */
    public static File uploadDir() {
        return uploads;
    }

    static void serve(HttpExchange x) throws IOException {
        Object reply;
        int code = 200;
        try {
            String path = x.getRequestURI().getPath();
            // Handlers are keyed by bare endpoint name, so "/api/x" and "/x" reach the same
            // handler. A path with no handler gives null, which serve answers as 404.
            Handler h = API.get(path.replaceFirst("^/(api/)?", ""));
            reply = path.startsWith("/files/") ? file(path.substring(7)) : h == null ? null : h.on(request(x));
        } catch (Exception e) {
            e.printStackTrace();
            reply = new JSONObject(Map.of("status", "error", "message", e.toString()));
            code = 500;
        }
        byte[] out;
        String type;
        if (reply instanceof File) {
            out = Files.readAllBytes(((File) reply).toPath());
            type = URLConnection.guessContentTypeFromName(((File) reply).getName());
        } else if (reply instanceof String) {
            out = ((String) reply).getBytes(UTF_8);
            type = "text/html; charset=utf-8";
        } else if (reply != null) {
            out = reply.toString().getBytes(UTF_8);
            type = "application/json; charset=utf-8";
        } else {
            out = "Not found".getBytes(UTF_8);
            type = "text/plain";
            code = 404;
        }
        x.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        x.sendResponseHeaders(code, out.length);
        x.getResponseBody().write(out);
        x.close();
    }

    /** Query parameters, then the JSON body or the multipart fields (a file part as bytes, its name under field + "_name"). */
    static JSONObject request(HttpExchange x) throws Exception {
        JSONObject q = new JSONObject();
        String query = x.getRequestURI().getRawQuery();
        if (query != null) for (String p : query.split("&")) {
            String[] kv = p.split("=", 2);
            q.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        byte[] body = x.getRequestBody().readAllBytes();
        String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            String all = new String(body, ISO_8859_1);
            for (String part : all.split(Pattern.quote("--" + type.replaceFirst(".*boundary=\"?([^\";]*).*", "$1")))) {
                int headEnd = part.indexOf("\r\n\r\n");
                if (headEnd < 0) continue;
                String head = part.substring(0, headEnd), value = part.substring(headEnd + 4, part.length() - 2);
                String name = attr(head, "name"), fileName = attr(head, "filename");
                if (fileName != null) q.put(name, value.getBytes(ISO_8859_1)).put(name + "_name", fileName);
                else q.put(name, new String(value.getBytes(ISO_8859_1), UTF_8));
            }
        } else if (new String(body, UTF_8).trim().startsWith("{")) {
            JSONObject json = new JSONObject(new String(body, UTF_8));
            for (Iterator<String> k = json.keys(); k.hasNext(); ) {
                String key = k.next();
                q.put(key, json.get(key));
            }
        }
        if (q.has("schoolId")) q.put("school_id", q.get("schoolId"));
        if (q.has("studentId")) q.put("student_id", q.get("studentId"));
        q.put("_base", "http://" + x.getRequestHeaders().getFirst("Host") + "/");
        return q;
    }

    static String attr(String head, String name) {
        Matcher m = Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    static File file(String path) {
        if (path.contains("..")) return null;
        for (File f : new File[]{new File(uploads, path), new File(DIR + "/files", path)}) if (f.isFile()) return f;
        return null;
    }

    // ---- reading the data

    static JSONObject[] each(JSONArray a) throws Exception {
        JSONObject[] list = new JSONObject[a == null ? 0 : a.length()];
        for (int i = 0; i < list.length; i++) list[i] = a.getJSONObject(i);
        return list;
    }

    static JSONObject find(JSONArray a, String key, String value) throws Exception {
        for (JSONObject o : each(a)) if (o.optString(key).equals(value)) return o;
        return null;
    }

    /** Items of the school's list whose key is the value, or empty (meant for all), copied with the given keys. */
    static JSONArray pick(JSONObject school, String list, String key, String value, String... keys) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject o : each(school.optJSONArray(list)))
            if (o.optString(key).isEmpty() || o.optString(key).equals(value)) out.put(new JSONObject(o, keys));
        return out;
    }

    static JSONObject reply(Object... kv) throws Exception {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static JSONArray list(JSONObject o, String key) throws Exception {
        if (!o.has(key)) o.put(key, new JSONArray());
        return o.optJSONArray(key);
    }

    /** The student named by student_id (in the school named by school_id, when given). */
    static JSONObject student(JSONObject q) throws Exception {
        for (JSONObject s : each(data.optJSONArray("schools")))
            if (q.optString("school_id").isEmpty() || s.getString("school_id").equals(q.optString("school_id"))) {
                JSONObject st = find(s.optJSONArray("students"), "student_id", q.optString("student_id"));
                if (st != null) return st;
            }
        return null;
    }

    static JSONObject schoolOf(JSONObject student) throws Exception {
        return school(student.getString("school_id"));
    }

    static JSONObject classOf(JSONObject student) throws Exception {
        return find(schoolOf(student).optJSONArray("classes"), "class_id", student.getString("class_id"));
    }

    static JSONObject route(JSONObject student) throws Exception {
        return student == null ? null : find(schoolOf(student).optJSONArray("routes"), "route_id", student.optString("route_id"));
    }

    /** The route's next stop at each poll; null past the last one. */
    static JSONObject nextStop(JSONObject route) throws Exception {
        // No live position is known here. Each poll hands out the route's next stored stop,
        // counted per route_id in polls, so the vehicle seems to move one stop per poll. With
        // three stops, the fourth poll gives null, which routeLocation answers as status "2".
        int i = polls.getOrDefault(route.getString("route_id"), 0);
        polls.put(route.getString("route_id"), i + 1);
        JSONArray stops = route.optJSONArray("stops");
        return i < stops.length() ? stops.getJSONObject(i) : null;
    }

    static JSONArray subjects(JSONObject student) throws Exception {
        JSONArray out = new JSONArray(), ids = classOf(student).optJSONArray("subjects");
        for (int i = 0; i < ids.length(); i++) out.put(find(schoolOf(student).optJSONArray("subjects"), "subject_id", ids.getString(i)));
        return out;
    }

    static int paid(JSONObject student, String termId) throws Exception {
        int sum = 0;
        for (JSONObject inv : each(schoolOf(student).optJSONArray("invoices")))
            if (inv.getString("student_id").equals(student.getString("student_id")))
                for (JSONObject d : each(inv.optJSONArray("details"))) if (d.getString("term_id").equals(termId)) sum += d.getInt("fee");
        return sum;
    }

    /** Stores a homework submission of the student and lists it with the remarks. */
    static JSONObject submit(JSONObject q, String category, byte[][] files, String ext) throws Exception {
        JSONObject st = student(q);
        if (st == null || files.length == 0 || find(subjects(st), "subject_id", q.optString("subject_id")) == null) return reply("status", "failed");
        JSONArray homework = list(schoolOf(st), "homework");
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < files.length; i++) {
            String name = "hw/" + st.getString("student_id") + "_" + (homework.length() + 1) + "_" + (i + 1) + ext;
            File f = new File(uploads, st.getString("school_id") + "/" + name);
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), files[i]);
            names.append(i > 0 ? "," : "").append(name);
        }
        homework.put(reply("student_id", st.getString("student_id"), "subject_id", q.getString("subject_id"), "category", category,
                "files", names.toString(), "file_name", q.opt("files_name"), "comments", "",
                "created_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
        return reply("status", "success");
    }

    static {
        API.put(ApiEndpoints.studentRegister, q -> {
            JSONObject s = school(q.optString("school_id"));
            JSONObject p = s == null ? null : find(s.optJSONArray("parents"), "reg_id", q.optString("reg_id"));
            if (p == null || !p.getString("password").equals(q.optString("password"))) return reply("status", "Invalid Reg Id or Password");
            JSONArray students = new JSONArray();
            for (int i = 0; i < p.optJSONArray("students").length(); i++)
                students.put(new JSONObject(find(s.optJSONArray("students"), "student_id", p.optJSONArray("students").getString(i)),
                        new String[]{"student_id", "first_name", "school_id", "class_id", "user_type", "class_type", "image"}));
            return reply("status", "success", "student_details", students);
        });
        API.put("get-student-info.php", q -> {
            JSONObject st = student(q);
            return st == null ? reply("status", "Invalid student") : reply("status", "success",
                    "student_id", st.get("student_id"), "class_id", st.get("class_id"), "first_name", st.get("first_name"));
        });
        API.put("school-status.php", q -> {
            JSONObject s = school(q.optString("school_id"));
            return reply("status", q.optString("school_id").isEmpty() ? "success" : s == null ? "Invalid school" : s.getBoolean("suspended") ? "3" : "success");
        });
        API.put("get-school-menu.php", q -> {
            JSONObject s = school(q.optString("school_id"));
            if (s == null) return reply("status", "Invalid school");
            JSONArray modules = new JSONArray();
            for (int i = 0; i < s.optJSONArray("modules").length(); i++) modules.put(reply("module_id", s.optJSONArray("modules").getInt(i)));
            return reply("status", "success", "modules", modules);
        });
        API.put(ApiEndpoints.SCHOOL_DETAILS, q -> {
            JSONObject s = school(q.optString("school_id"));
            if (s == null) return reply("status", "0");
            String base = q.getString("_base") + "files/" + s.getString("school_id") + "/";
            JSONArray images = new JSONArray();
            for (String b : s.optString("banner_images").split(",")) if (!b.isEmpty()) images.put(base + b);
            return reply("status", "1", "image_url", base, "images", images, "schoolDetails", new JSONObject(s,
                    new String[]{"school_name", "referral_title", "referral_amount", "banner_images"}));
        });
        API.put(ApiEndpoints.STUDENT_PROFILE, q -> {
            JSONObject st = student(q);
            if (st == null) return reply("status", "Invalid student");
            return new JSONObject(st, new String[]{"school_id", "student_id", "first_name", "last_name", "dob", "residence_phone", "parent_email"})
                    .put("status", "success").put("class_name", classOf(st).getString("class_name"))
                    .put("image", st.getString("image").isEmpty() ? "" : q.getString("_base") + "files/" + st.getString("school_id") + "/" + st.getString("image"));
        });
        API.put(ApiEndpoints.TIMETABLE, q -> {
            JSONObject s = school(q.optString("school_id")), c = s == null ? null : find(s.optJSONArray("classes"), "class_id", q.optString("class_id"));
            if (c == null) return reply("status", "Invalid class");
            return reply("status", "success", "time_table", c.getString("timetable").isEmpty() ? NO_TIMETABLE
                    : q.getString("_base") + "files/" + s.getString("school_id") + "/" + c.getString("timetable"));
        });
        API.put(ApiEndpoints.notificationsPath, q -> {
            JSONObject st = student(q);
            if (st == null) return reply("status", "Invalid student");
            JSONArray n = pick(schoolOf(st), "notifications", "class_id", st.getString("class_id"),
                    "notification_id", "to_address", "time", "subject", "message_body");
            return reply("status", "success", "count", n.length(), "notifications", n);
        });
        API.put(ApiEndpoints.NOTIFICATION_ACK, q -> {
            JSONObject s = school(q.optString("school_id"));
            if (s == null || find(s.optJSONArray("notifications"), "notification_id", q.optString("notification_id")) == null)
                return reply("status", "Invalid notification");
            list(s, "acks").put(reply("notification_id", q.getString("notification_id"), "time", new Date().toString()));
            return reply("status", "success");
        });
        API.put(ApiEndpoints.SUBJECTS_LIST, q -> {
            JSONObject st = student(q);
            JSONArray subjects = st == null ? new JSONArray() : subjects(st);
            return reply("status", st == null ? "Invalid student" : "success", "count", subjects.length(), "subjects", subjects);
        });
        API.put(ApiEndpoints.HOMEWORK_PHOTO_UPLOAD, q -> {
            String[] images = q.optString("files").isEmpty() ? new String[0] : q.getString("files").split(",");
            byte[][] files = new byte[images.length][];
            for (int i = 0; i < images.length; i++) files[i] = Base64.getDecoder().decode(images[i]);
            return submit(q, "1", files, ".jpg");
        });
        API.put(ApiEndpoints.HOMEWORK_PDF_UPLOAD, q -> submit(q, "2",
                q.opt("files") instanceof byte[] ? new byte[][]{(byte[]) q.get("files")} : new byte[0][], ".pdf"));
        API.put(ApiEndpoints.HW_REMARKS, q -> {
            JSONObject st = student(q);
            if (st == null) return reply("status", "Invalid student", "count", 0);
            JSONArray homework = new JSONArray(), subjects = subjects(st);
            for (JSONObject h : each(schoolOf(st).optJSONArray("homework")))
                if (h.getString("student_id").equals(st.getString("student_id")))
                    homework.put(new JSONObject(h, new String[]{"category", "files", "created_date", "comments", "subject_id"})
                            .put("subject_name", find(subjects, "subject_id", h.getString("subject_id")).getString("subject_name")));
            return reply("status", "success", "count", homework.length(), "subjects", subjects, "homework", homework);
        });
        for (String endpoint : new String[]{ApiEndpoints.circularsPath, ApiEndpoints.planners})
            API.put(endpoint, q -> {
                JSONObject s = school(q.optString("school_id"));
                return s == null ? reply("status", "Invalid school") : reply("status", "success", "posts",
                        pick(s, endpoint.equals(ApiEndpoints.planners) ? "planners" : "circulars", "class_id", q.optString("class_id"), "category", "title", "files"));
            });
        API.put(ApiEndpoints.onlineClasses, q -> {
            JSONObject st = student(q);
            JSONArray classes = new JSONArray();
            for (JSONObject c : each(st == null ? null : schoolOf(st).optJSONArray("online_classes"))) {
                if (!c.getString("class_id").equals(st.getString("class_id"))) continue;
                String date = c.optString("start_date");
                // A class held on given weekdays is dated its next day from today on.
                for (int d = 0; c.has("days") && d < 7; d++) {
                    LocalDate day = LocalDate.now().plusDays(d);
                    // Compares the first three letters of the weekday name, upper case as
                    // DayOfWeek gives them, with the days array's text. For example, days
                    // ["MON","WED"] checked on a Tuesday date the class to Wednesday. If no day in
                    // the next seven matches, start_date stays.
                    if (c.optJSONArray("days").toString().contains(day.getDayOfWeek().name().substring(0, 3))) {
                        date = day.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
                        break;
                    }
                }
                classes.put(reply("subject_name", find(schoolOf(st).optJSONArray("subjects"), "subject_id", c.getString("subject_id")).get("subject_name"),
                        "start_date", date, "start_time", c.get("start_time"), "end_time", c.get("end_time"),
                        "first_name", c.get("teacher"), "description", c.get("link")));
            }
            return classes.length() == 0 ? reply("success", 4) : reply("success", 1, "classes", classes);
        });
        API.put("get-updated-exam-results.php", q -> {
            JSONObject st = student(q);
            JSONArray exams = new JSONArray();
            for (JSONObject e : each(st == null ? null : schoolOf(st).optJSONArray("exam_results")))
                if (e.getString("student_id").equals(st.getString("student_id")) && e.getString("academic_year").equals(q.optString("academic_year")))
                    exams.put(new JSONObject(e, new String[]{"type_of_exam", "examtype_id"}));
            return reply("status", st == null ? "Invalid student" : "success", "count", exams.length(), "exams", exams, "url", q.getString("_base")
                    + "api/exam-result.php?student_id=" + q.optString("student_id") + "&academic_year=" + q.optString("academic_year") + "&examtype_id=");
        });
        // The url of each exam that get-updated-exam-results.php gives: the exam's PDF.
        API.put("exam-result.php", q -> {
            JSONObject st = student(q);
            for (JSONObject e : each(st == null ? null : schoolOf(st).optJSONArray("exam_results")))
                if (e.getString("student_id").equals(st.getString("student_id")) && e.getString("academic_year").equals(q.optString("academic_year"))
                        && e.getString("examtype_id").equals(q.optString("examtype_id"))) return file(st.getString("school_id") + "/" + e.getString("file"));
            return null;
        });
        API.put(ApiEndpoints.REFER_FRIEND, q -> {
            JSONObject st = student(q);
            if (st == null || q.optString("referral_name").isEmpty() || q.optString("referral_mobile").isEmpty())
                return reply("status", "0", "message", "Not Added");
            list(schoolOf(st), "referrals").put(new JSONObject(q, new String[]{"student_id", "referral_name", "referral_mobile", "sendto"}));
            return reply("status", "success", "message", "Referral added");
        });
        API.put(ApiEndpoints.TRANSPORT_STATUS, q -> {
            JSONObject r = route(student(q));
            if (r == null) return reply("status", "No transport");
            if (!r.getBoolean("started")) return reply("status", "2");
            // Each status check sends the route back to its first stop for the polls that follow.
            polls.put(r.getString("route_id"), 0);
            return reply("status", "1", "vehicle_type", r.get("vehicle_type"), "vehicleNumber", r.opt("vehicle_number"),
                    "transport_account_id", r.opt("transport_account_id"));
        });
        API.put(ApiEndpoints.routeLocation, q -> {
            JSONObject r = route(student(q)), stop = r == null || !r.getBoolean("started") ? null : nextStop(r);
            return stop == null ? reply("status", "2") : reply("status", "1", "latitude", stop.getString("lat"),
                    "longitude", stop.getString("lng"), "routeName", r.get("route_name"));
        });
        API.put("tracker", q -> {
            for (JSONObject s : each(data.optJSONArray("schools")))
                for (JSONObject r : each(s.optJSONArray("routes")))
                    if (r.optString("transport_account_id").equals(q.optString("accountID")) && r.optString("vehicle_number").equals(q.optString("deviceID"))) {
                        // Shares the per-route poll count with routeLocation, so both kinds of
                        // request together step one route through its stops.
                        JSONObject stop = nextStop(r);
                        return stop == null ? reply("Status", "stopped", "status", "2")
                                : reply("Status", "success", "Lat/Long", stop.getString("lat") + "/" + stop.getString("lng"));
                    }
            return reply("Status", "Unknown device");
        });
        API.put(ApiEndpoints.invoiceDetails, q -> {
            JSONObject s = school(q.optString("school_id")), inv = s == null ? null : find(s.optJSONArray("invoices"), "invoice_no", q.optString("invoice_id"));
            if (inv == null) return reply("status", "0");
            JSONArray details = new JSONArray();
            for (JSONObject d : each(inv.optJSONArray("details")))
                details.put(reply("fee_head", d.get("fee_head"), "fee", d.get("fee"),
                        "term_name", find(s.optJSONArray("fee_terms"), "term_id", d.getString("term_id")).get("term_name")));
            return reply("status", "1", "invoice_details", details);
        });
        API.put(ApiEndpoints.feeTerms, q -> {
            JSONObject st = student(q);
            if (st == null) return reply("status", "0");
            JSONArray terms = pick(schoolOf(st), "fee_terms", "class_id", st.getString("class_id"), "term_id", "term_name", "total_fee", "due_date", "online_payment");
            for (JSONObject t : each(terms)) {
                // Pending is the term's total less the fees of this student's invoice lines for
                // that term. For example, a total of 5000 with 3000 invoiced gives 2000 and
                // fee_status "2", while 0 or less gives "1".
                int pending = t.getInt("total_fee") - paid(st, t.getString("term_id"));
                t.put("pending_fee", pending).put("fee_status", pending > 0 ? "2" : "1");
            }
            return reply("status", "1", "terms", terms);
        });
        API.put(ApiEndpoints.invoices, q -> {
            JSONObject st = student(q);
            if (st == null) return reply("status", "0");
            JSONArray invoices = new JSONArray();
            for (JSONObject inv : each(schoolOf(st).optJSONArray("invoices"))) {
                if (!inv.getString("student_id").equals(st.getString("student_id"))) continue;
                int amount = 0;
                for (JSONObject d : each(inv.optJSONArray("details"))) amount += d.getInt("fee");
                invoices.put(reply("invoice_no", inv.get("invoice_no"), "student_name", st.getString("first_name") + " " + st.getString("last_name"),
                        "amount", amount, "file_url", q.getString("_base") + "files/" + st.getString("school_id") + "/" + inv.getString("file"),
                        "file_name", new File(inv.getString("file")).getName()));
            }
            return reply("status", "1", "invoices", invoices);
        });
        API.put(ApiEndpoints.eventsList, q -> {
            JSONObject s = school(q.optString("school_id"));
            return s == null ? reply("status", "0") : reply("status", "1", "events",
                    pick(s, "events", "class_id", q.optString("class_id"), "event_id", "event_name", "description", "date", "category"));
        });
        API.put(ApiEndpoints.changePassword, q -> {
            JSONObject s = school(q.optString("school_id")), p = s == null ? null : find(s.optJSONArray("parents"), "reg_id", q.optString("reg_id"));
            if (p == null || !p.getString("password").equals(q.optString("password")))
                return reply("status", "0", "message", "Current password is wrong");
            p.put("password", q.getString("new_password"));
            return reply("status", "success", "message", "Password changed");
        });
        API.put(ApiEndpoints.digitalContent, q -> {
            JSONObject s = school(q.optString("school_id"));
            return s == null ? reply("status", "0") : reply("status", "1", "contents",
                    pick(s, "digital_content", "class_id", q.optString("class_id"), "title", "video_id"));
        });
        API.put("calendar-android.php", q -> {
            JSONObject s = school(q.optString("school_id")), p = s == null ? null : find(s.optJSONArray("parents"), "reg_id", q.optString("reg_id"));
            if (p == null || !p.getString("password").equals(q.optString("password"))) return "<html><body><p>Invalid login</p></body></html>";
            StringBuilder html = new StringBuilder("<html><body><h3>" + s.getString("school_name") + " - Calendar</h3><table>");
            for (JSONObject e : each(s.optJSONArray("events"))) {
                boolean mine = e.getString("class_id").isEmpty();
                for (int i = 0; i < p.optJSONArray("students").length(); i++)
                    mine |= e.getString("class_id").equals(find(s.optJSONArray("students"), "student_id", p.optJSONArray("students").getString(i)).getString("class_id"));
                if (mine) html.append("<tr><td>").append(e.getString("date")).append("</td><td><b>").append(e.getString("event_name"))
                        .append("</b><br>").append(e.getString("description")).append("</td></tr>");
            }
            return html.append("</table></body></html>").toString();
        });
    }
}
