/*
 * The stand-in back end's web pages: the consult and address pages that the settings screen opens
 * in the app's web screen, served as HTML.
 */
package server;

import java.nio.charset.StandardCharsets;

final class WebRoutes {

    static void register(StubServer server) {
        page(server, "/web/consult", "咨询", "请留下您的问题，工作人员会尽快答复。");
        page(server, "/web/address", "地址", "服务大厅：工作日 9:00-17:00 办理业务。");
    }

    private static void page(StubServer server, String path, String title, String text) {
        final byte[] html = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h1>" + title + "</h1><p>" + text + "</p></body></html>")
                .getBytes(StandardCharsets.UTF_8);
        server.raw(path, exchange -> StubServer.send(exchange, 200, "text/html; charset=utf-8", html));
    }
}
