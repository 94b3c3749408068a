/*
 * Exercises FloatRedDotManager against a local red-dot HTTP server that serves a temporary tasks
 * file. Init parses the menu JSON, asks the server which items have tasks, and marks the submenus,
 * their menus and the ball. setUp resets the manager's static instance, writes the tasks file,
 * starts the server and points the red_dot_server_url param at it. tearDown stops polling,
 * unregisters the listener, stops the server and restores the param. waitFor and idle run the main
 * looper while background requests and posted events finish.
 */
package com.velvonex.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.velvonex.base.bean.FloatData;
import com.velvonex.base.bean.FloatMenuData;
import com.velvonex.base.bean.FloatSubmenuData;
import com.velvonex.base.event.FloatRedDotEvent;
import com.velvonex.base.event.GlobalEventManager;
import com.velvonex.base.network.HttpHelperUtils;
import com.velvonex.base.network.ResponseResult;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import standin.reddot.RedDotServer;

/**
 * Red dots through FloatRedDotManager as the float icon uses it, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatRedDotManagerTest {
    /**
     * The params key that holds the server address the requests use. setUp overrides it and
     * tearDown restores the configured value.
     */
    private static final String URL_KEY = "red_dot_server_url";
    // Gifts has a submenu without a task (103); Settings has none at all.
    private static final String MENUS = "{\"content\":["
            + "{\"name\":\"Gifts\",\"child\":[{\"name\":\"Pack\",\"item\":101},{\"name\":\"Sign\",\"item\":102},{\"name\":\"Shop\",\"item\":103}]},"
            + "{\"name\":\"Help\",\"child\":[{\"name\":\"Chat\",\"item\":201}]},"
            + "{\"name\":\"Settings\",\"child\":[{\"name\":\"Account\",\"item\":301}]}]}";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;
    private File tasks;
    private RedDotServer server;
    /**
     * The key's value before setUp, possibly null. In tearDown, putOpt only puts it back when it
     * is non-null, after remove has cleared the test's URL.
     */
    private Object configuredUrl;
    /**
     * Each posted FloatRedDotEvent's FloatData, in posting order. Only the tests that read this
     * list register the listener.
     */
    private final List<FloatData> events = new ArrayList<>();
    private final GlobalEventManager.EventListener listener =
            event -> events.add(((FloatRedDotEvent) event).getFloatData());

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppManager.getInstance().setContext(app);
        // The manager is one instance for the process; each test starts with a new one.
        Field instance = FloatRedDotManager.class.getDeclaredField("floatRedDotManager");
        instance.setAccessible(true);
        instance.set(null, null);
        tasks = tmp.newFile("reddot_tasks.json");
        // A long interval keeps a repoll out of tests that don't wait for one, and item 101 starts
        // out with a task.
        writeTasks(30, true);
        server = RedDotServer.start(0, tasks.getPath());
        configuredUrl = ChannelConfigUtil.getParamsConfig().opt(URL_KEY);
        // Writing into the returned object is enough for later reads to see it, so getParamsConfig
        // hands back the same object on each call.
        ChannelConfigUtil.getParamsConfig().put(URL_KEY, "http://localhost:" + server.getPort());
    }

    @After
    public void tearDown() throws Exception {
        // Polling is stopped first so that a late repoll cannot post into the next test.
        FloatRedDotManager.getInstance().stopGetData();
        GlobalEventManager.getInstance().unregister(FloatRedDotEvent.class, listener);
        if (server != null) {
            server.stop();
        }
        // remove then putOpt: when no URL was configured, putOpt with null does nothing, so the
        // key ends absent as it began.
        ChannelConfigUtil.getParamsConfig().remove(URL_KEY);
        ChannelConfigUtil.getParamsConfig().putOpt(URL_KEY, configuredUrl);
    }

    @Test
    public void initMarksTheSubmenusWithTasksTheirMenusAndTheBall() throws Exception {
        FloatData data = init();
        // Items 101, 102 and 201 have tasks, so Gifts and Help get dots and the ball gets one.
        // Settings, with only item 301, stays clear.
        assertEquals("ball Gifts*[101, 102] Help*[201] Settings[]", dots(data));
        FloatMenuData gifts = data.getContent().get(0);
        FloatSubmenuData pack = gifts.getChild().get(0);
        // One trace id is shared by the ball, a menu, and submenus in two different menus: the set
        // of the four ids has size 1.
        assertEquals(1, new HashSet<>(Arrays.asList(data.getEventTraceId(), gifts.getEventTraceId(),
                pack.getEventTraceId(), data.getContent().get(1).getChild().get(0).getEventTraceId())).size());
        assertFalse(TextUtils.isEmpty(data.getEventTraceId()));
        // The ball gathers the record ids and scenes of every dotted submenu in menu order, while
        // a menu gathers only its own.
        assertEquals("[r-1001, r-1002, r-2001] [101, 102, 201]", data.getEventRecordId() + " " + data.getEventScene());
        assertEquals("[r-1001, r-1002] [101, 102]", gifts.getEventRecordId() + " " + gifts.getEventScene());
        assertEquals("{\"0\":\"悬浮球\"}", data.getEventShowPathFull().toString());
        assertEquals("{\"0\":\"悬浮球\",\"1\":\"Gifts\"}", gifts.getEventShowPathFull().toString());
        // A submenu's path adds its own name at the next index, and it is held as a string, not as
        // a JSON object.
        assertEquals("{\"0\":\"悬浮球\",\"1\":\"Gifts\",\"2\":\"Pack\"}", pack.getEventShowPathFull());
    }

    @Test
    public void serverDownStillCallsBackWithEveryDotCleared() throws Exception {
        // With the server stopped the request fails, yet init still reports status 1 with the same
        // data, now with every dot cleared.
        server.stop();
        server = null;
        assertEquals("no ball Gifts[] Help[] Settings[]", dots(init()));
    }

    @Test
    public void reSetRedDotStateClearsTheItemRecomputesMenusAndBallAndPostsAnEvent() throws Exception {
        FloatData data = init();
        GlobalEventManager.getInstance().register(FloatRedDotEvent.class, listener);
        FloatRedDotManager manager = FloatRedDotManager.getInstance();
        manager.reSetRedDotState(101);
        // A menu keeps its dot while another of its submenus has one.
        assertEquals("ball Gifts*[102] Help*[201] Settings[]", dots(data));
        // Help's only dotted submenu was 201, so Help loses its dot, while the ball stays on
        // because of Gifts.
        manager.reSetRedDotState(201);
        assertEquals("ball Gifts*[102] Help[] Settings[]", dots(data));
        // With no dotted submenu left, the ball loses its dot too.
        manager.reSetRedDotState(102);
        assertEquals("no ball Gifts[] Help[] Settings[]", dots(data));
        // The ball's scene list becomes null, not an empty list, once nothing is dotted.
        assertNull(data.getEventScene());
        idle();
        // Events reach the listener only after the main looper runs. Each of the three resets
        // posted the same FloatData instance.
        assertEquals(Arrays.asList(data, data, data), events);
    }

    @Test
    public void submenuEventsAreSavedOnlyWhileTheSubmenuHasADot() throws Exception {
        FloatSubmenuData pack = init().getContent().get(0).getChild().get(0);
        FloatRedDotManager manager = FloatRedDotManager.getInstance();
        manager.setFloatSubmenuData(pack);
        // The types run out of order and include 3. Only 0, 1 and 2 are saved, as show, click and
        // disappear.
        for (int type : new int[]{3, 0, 1, 2}) {
            manager.sendSubmenuRedDotEvent(type);
        }
        JSONArray saved = savedEvents();
        assertEquals(3, saved.length());
        for (int i = 0; i < 3; i++) {
            JSONObject event = saved.getJSONObject(i);
            assertEquals(new String[]{"red_dot_show", "red_dot_click", "red_dot_disappear"}[i], event.getString("event"));
            assertEquals(pack.getEventTraceId(), event.getString("trace_id"));
            // Each saved event carries only this submenu's record id and scene, both as JSON
            // arrays of strings.
            assertEquals("[\"r-1001\"] [\"101\"]", event.get("record_ids") + " " + event.get("scenes"));
            assertEquals(pack.getEventShowPathFull(), event.get("path").toString());
        }
        // Once 101's dot is cleared, sending the same three types saves nothing more.
        manager.reSetRedDotState(101);
        idle();
        int before = savedEvents().length();
        for (int type = 0; type <= 2; type++) {
            manager.sendSubmenuRedDotEvent(type);
        }
        assertEquals(before, savedEvents().length());
    }

    @Test
    public void pollAfterTheIntervalPostsTheRefetchedDots() throws Exception {
        // Interval 1 lets a repoll fall within waitFor, and the first fetch still includes item
        // 101.
        writeTasks(1, true);
        FloatData data = init();
        String firstTrace = data.getEventTraceId();
        GlobalEventManager.getInstance().register(FloatRedDotEvent.class, listener);
        // The next poll reads the file again and finds 101 gone.
        writeTasks(1, false);
        waitFor(() -> !events.isEmpty());
        FloatRedDotManager.getInstance().stopGetData();
        // The poll updates the very FloatData that init returned, not a new object, and gives it a
        // new trace id.
        assertSame(data, events.get(0));
        assertEquals("ball Gifts*[102] Help*[201] Settings[]", dots(data));
        assertNotEquals(firstTrace, data.getEventTraceId());
    }

    @Test
    public void aLaterInitWithNoMenusStopsTheEarlierPolling() throws Exception {
        writeTasks(1, true);
        FloatData data = init();
        GlobalEventManager.getInstance().register(FloatRedDotEvent.class, listener);
        AtomicReference<ResponseResult<FloatData>> result = new AtomicReference<>();
        // An init with an empty content list reports status 1 at once, so the result is read here
        // without waiting.
        FloatRedDotManager.getInstance().initFloatRedDot(app, new Gson().fromJson("{\"content\":[]}", FloatData.class), result::set);
        assertEquals(1, result.get().getStatusCode());
        // About two seconds of looper runs pass with no event, so the first init's polling has
        // stopped and its dots stay as first fetched.
        for (int i = 0; i < 100; i++) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(events.isEmpty());
        assertEquals("ball Gifts*[101, 102] Help*[201] Settings[]", dots(data));
    }

    @Test
    public void failedRequestsGiveAnErrorStatusWithAMessage() throws Exception {
        // A server on a free port that answers every path with status 200 and a body that is not
        // JSON. The 8 is the byte length of that body.
        HttpServer junk = HttpServer.create(new InetSocketAddress(0), 0);
        junk.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 8);
            exchange.getResponseBody().write("not json".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        junk.start();
        server.stop();
        try {
            // First the stopped server's port, where the connection fails, then the junk server,
            // where parsing fails. Each must give a status other than 1, a message and no data.
            for (int port : new int[]{server.getPort(), junk.getAddress().getPort()}) {
                ChannelConfigUtil.getParamsConfig().put(URL_KEY, "http://localhost:" + port);
                AtomicReference<ResponseResult<JSONObject>> result = new AtomicReference<>();
                HttpHelperUtils.floatRedDotInit(Arrays.asList(101), result::set);
                waitFor(() -> result.get() != null);
                // The result's toString serves as the assertion message, so a failure shows what
                // came back.
                assertNotEquals(result.get().toString(), 1, result.get().getStatusCode());
                assertFalse(result.get().toString(), TextUtils.isEmpty(result.get().getMessage()));
                assertNull(result.get().getData());
            }
        } finally {
            // The server is already stopped here; setting it to null keeps tearDown from stopping
            // it a second time.
            server = null;
            junk.stop(0);
        }
    }

    // A fresh float menu, as the float icon inits it.
    private FloatData init() throws Exception {
        // A new FloatData on each call, so one init's dots never carry into the next.
        FloatData data = new Gson().fromJson(MENUS, FloatData.class);
        AtomicReference<ResponseResult<FloatData>> result = new AtomicReference<>();
        FloatRedDotManager.getInstance().initFloatRedDot(app, data, result::set);
        // The callback can arrive after the request completes, so waitFor runs the looper until it
        // comes or about six seconds pass.
        waitFor(() -> result.get() != null);
        assertEquals(1, result.get().getStatusCode());
        // The callback hands back the same instance that was passed in, and the tests read dots
        // from that instance.
        assertSame(data, result.get().getData());
        return data;
    }

    // "ball" if the ball has a dot, then each menu, * if it has one, with its items that have one.
    private static String dots(FloatData data) {
        StringBuilder text = new StringBuilder(data.isShowRedDot() ? "ball" : "no ball");
        for (FloatMenuData menu : data.getContent()) {
            List<Integer> items = new ArrayList<>();
            for (FloatSubmenuData child : menu.getChild()) {
                if (child.isShowRedDot()) {
                    items.add(child.getItem());
                }
            }
            // For example, Gifts with 101 and 102 dotted appends " Gifts*[101, 102]", while a menu
            // with no dot appends its name and [].
            text.append(' ').append(menu.getName()).append(menu.isShowRedDot() ? "*" : "").append(items);
        }
        return text.toString();
    }

    private void writeTasks(int interval, boolean withItem101) throws Exception {
        // Item 101's task is optional so that a repoll can see it vanish; 102 and 201 are always
        // listed.
        String list = (withItem101 ? "{\"item\":101,\"config_id\":1,\"record_id\":\"r-1001\"}," : "")
                + "{\"item\":102,\"config_id\":1,\"record_id\":\"r-1002\"},"
                + "{\"item\":201,\"config_id\":2,\"record_id\":\"r-2001\"}";
        Files.write(tasks.toPath(), ("{\"interval\":" + interval + ",\"tasks\":[" + list + "]}")
                .getBytes(StandardCharsets.UTF_8));
    }

    private JSONArray savedEvents() throws Exception {
        // The saved tracking events as a JSON array from shared preferences, or an empty array
        // when none were stored.
        return new JSONArray(app.getSharedPreferences("velvonex_event_tracking", Context.MODE_PRIVATE)
                .getString("events", "[]"));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 300 rounds of 20 ms, about six seconds in all. The last idle runs anything posted
        // as the loop ended, before the assertion.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        idle();
        assertTrue("timed out", done.getAsBoolean());
    }
}
