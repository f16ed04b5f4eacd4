/*
 * Holds six host names in a public constant array; each entry is a bare host, with no scheme, path
 * or port.
 */
package config;

/**
 * Hosts whose cookies the app sends and stores by hand when it fetches the first page.
 */
public final class Domains {
    public static final String[] hosts = {
            "api.service.example",
            "assets.example",
            "www.service.example",
            "m.service.example",
            "appweb.service.example",
            "photo.service.example"
    };
}
