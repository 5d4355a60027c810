/*
 * Holds the server base URL, read once at class load from the api.baseUrl system property or a
 * built-in default, plus two endpoint paths.
 */
package card.uuqirt.edit.entity;

public class ApiConfig {

    public static final String baseUrl = System.getProperty("api.baseUrl", "http://203.0.113.10/m/");
    /**
     * Endpoint paths have no leading slash, matching the trailing slash on the default base URL.
     */
    public static final String queryConfigByKey = "api/queryConfigByKey";
    public static final String getPolicy = "api/getPolicy";

}
