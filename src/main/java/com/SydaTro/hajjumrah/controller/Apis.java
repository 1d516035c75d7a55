package com.SydaTro.hajjumrah.controller;

final class Apis {
    /**
     * This path is resolved against the base URL, so a leading slash would drop the base's path.
     */
    private static final String API = "api/";

    static final String GET_HAJJ_UMRAH_REQUEST = API + "hajjandumrah.php";

    private Apis() {
    }
}
