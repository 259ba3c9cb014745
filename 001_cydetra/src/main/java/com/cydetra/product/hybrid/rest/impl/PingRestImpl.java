/*
 * Health-check endpoint: GET ping returns a fixed JSON success body without inspecting any state.
 */
package com.cydetra.product.hybrid.rest.impl;

import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(path = "ping", produces = MediaType.APPLICATION_JSON_VALUE)
public class PingRestImpl {

    @GetMapping
    public String ping() {
        return "{\"status\":\"success\"}";
    }

}
