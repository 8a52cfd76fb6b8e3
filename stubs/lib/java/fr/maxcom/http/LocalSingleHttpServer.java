// Stand-in for the media library's local HTTP server, which no registry serves; nothing
// starts it, so there is nothing to stop.
package fr.maxcom.http;

public class LocalSingleHttpServer {

    public void stop() {
    }
}
