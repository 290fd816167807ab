package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The stub server's rules the app's jobs rest on: passwords, paging and filtering, add then list, upload. */
public class StubServerTest {

    private static StubServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = StubServer.start(0);
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    private static JsonObject call(String cmd, String jsonParts) throws Exception {
        JsonObject entity = new JsonObject();
        entity.addProperty("AppId", "test");
        entity.addProperty("Cmd", cmd);
        entity.addProperty("JsonParts", jsonParts);
        byte[] body = ("json=" + URLEncoder.encode(entity.toString(), "UTF-8")).getBytes(StandardCharsets.UTF_8);
        HttpURLConnection con = (HttpURLConnection) new URL(server.url() + "/v1/rat/EventHandle").openConnection();
        con.setDoOutput(true);
        con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream os = con.getOutputStream()) {
            os.write(body);
        }
        return JsonParser.parseString(read(con.getInputStream())).getAsJsonObject();
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString("UTF-8");
    }

    @Test
    public void loginChecksThePassword() throws Exception {
        JsonObject ok = call("Login", "{\"username\":\"parent2\",\"password\":\"parent123\"}");
        assertEquals(1, ok.get("ResultCode").getAsInt());
        JsonObject account = ok.getAsJsonArray("Value").get(0).getAsJsonObject();
        assertEquals("22001", account.get("UserId").getAsString());
        assertEquals("幼", account.get("SchoolType").getAsString());
        assertTrue(!account.has("Password"));

        JsonObject wrong = call("Login", "{\"username\":\"parent2\",\"password\":\"nope\"}");
        assertEquals(0, wrong.get("ResultCode").getAsInt());
        assertEquals("密码错误", wrong.get("ResultMessage").getAsString());
        assertEquals("缺少参数: password", call("Login", "{\"username\":\"parent2\"}").get("ResultMessage").getAsString());
        assertEquals(0, call("GetNoteInfo", "{\"noteid\":\"nosuch\"}").get("ResultCode").getAsInt());
    }

    @Test
    public void listsPageAndFilterByClass() throws Exception {
        JsonObject page = call("GetTeacherPlanList", "{\"school\":\"S1001\",\"userid\":\"31001\",\"pagesize\":1,\"pageindex\":2}")
                .getAsJsonObject("Value");
        assertEquals(2, page.get("CurrentPage").getAsInt());
        assertEquals(page.get("TotalItemCount").getAsInt(), page.get("TotalPage").getAsInt());
        assertEquals(1, page.getAsJsonArray("List").size());

        JsonArray mine = call("GetStudentParentPlanList", "{\"school\":\"S1001\",\"classCode\":\"C1002\",\"pagesize\":15,\"pageindex\":1}")
                .getAsJsonObject("Value").getAsJsonArray("List");
        for (int i = 0; i < mine.size(); i++) {
            assertTrue(mine.get(i).getAsJsonObject().get("ClassCode").getAsString().contains("C1002"));
        }
        assertEquals(1, mine.size());
    }

    @Test
    public void addedRecordsShowInTheList() throws Exception {
        String id = call("AddFood", "{\"school\":\"S2001\",\"userid\":\"32001\",\"title\":\"新食谱\",\"content\":\"面条\"}")
                .get("Value").getAsString();
        JsonArray list = call("GetFoodList", "{\"school\":\"S2001\",\"pagesize\":15,\"pageindex\":1}")
                .getAsJsonObject("Value").getAsJsonArray("List");
        assertEquals(id, list.get(0).getAsJsonObject().get("Id").getAsString());
        assertEquals("张老师", list.get(0).getAsJsonObject().get("Truename").getAsString());
        assertEquals(1, call("RemoveFood", "{\"id\":\"" + id + "\"}").get("ResultCode").getAsInt());
        assertEquals(0, call("RemoveFood", "{\"id\":\"" + id + "\"}").get("ResultCode").getAsInt());
    }

    @Test
    public void uploadedFilesAreServedBack() throws Exception {
        String boundary = "b0undary";
        HttpURLConnection con = (HttpURLConnection) new URL(server.url() + "/v1/rat/UploadFile").openConnection();
        con.setDoOutput(true);
        con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        String body = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"Cmd\"\r\n\r\nfile\r\n"
                + "--" + boundary + "\r\nContent-Disposition: form-data; name=\"image0\"; filename=\"a.jpg\"\r\n\r\nPIXELS\r\n"
                + "--" + boundary + "--\r\n";
        try (OutputStream os = con.getOutputStream()) {
            os.write(body.getBytes(StandardCharsets.UTF_8));
        }
        JsonObject answer = JsonParser.parseString(read(con.getInputStream())).getAsJsonObject();
        String url = answer.getAsJsonArray("Value").get(0).getAsString();
        assertEquals("PIXELS", read(new URL(url).openStream()));
    }
}
