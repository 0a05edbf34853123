package server;

/**
 * One area of the server stand-in's endpoints (StartRoutes, UserRoutes, ...). BackendServer finds
 * every class of package server whose name ends in "Routes" and that implements this interface,
 * creates it with its public no-argument constructor and calls register once at start; see the
 * comment at the top of BackendServer.
 */
public interface Routes {

    /** Adds this area's routes; server gives access to the store, accounts and media. */
    void register(Router router, BackendServer server);
}
