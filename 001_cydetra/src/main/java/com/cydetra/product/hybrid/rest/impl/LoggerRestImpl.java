/*
 * Changes a logger's level at runtime through POST logger/changeLevel/{package}/{level}. When a
 * ReTrace bean exists, the requested name is looked up among the values of its mapper's class map.
 * The key of the first matching entry replaces the name and is cut to the same number of
 * dot-separated segments. The resulting name is passed to Spring Boot's LoggingSystem.
 */
package com.cydetra.product.hybrid.rest.impl;

import com.cydetra.obfuscation.retrace.ReTrace;

import jakarta.validation.constraints.NotNull;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.logging.LogLevel;
import org.springframework.boot.logging.LoggingSystem;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(path = "logger", produces = MediaType.APPLICATION_JSON_VALUE)
public class LoggerRestImpl {

    /**
     * Optional bean; when it is absent the class map is empty and the requested name is used
     * unchanged.
     */
    @Autowired(required = false)
    private ReTrace reTrace;

    @PostMapping(path = "changeLevel/{loggerpackage}/{loglevel}")
    public void changeLevel(@NotNull @PathVariable("loggerpackage") String loggerpackage,
                            @NotNull @PathVariable("loglevel") LogLevel loglevel) {
        Map<String, String> classMap = reTrace != null ? reTrace.getMapper().classMap : Map.of();
        // a package that no mapped class matches keeps its own name
        String packageKey = loggerpackage;
        // Matching is by substring and stops at the first hit, so when several entries match, the
        // chosen key depends on the map's iteration order.
        for (Map.Entry<String, String> entry : classMap.entrySet()) {
            if (entry.getValue() != null) {
                if (entry.getValue().contains(loggerpackage)) {
                    packageKey = entry.getKey();
                    break;
                }
            }
        }
        int part = StringUtils.countMatches(loggerpackage, '.');
        int keyPart = StringUtils.countMatches(packageKey, '.');
        int index = packageKey.length();
        // cut the mapped key down to the same depth as the requested package
        if (keyPart > part) {
            // Example: request a.b has one dot and key x.y.z.C has three, so the cut falls at the
            // second dot (index 3) and leaves x.y.
            index = StringUtils.ordinalIndexOf(packageKey, ".", part + 1);
        }
        packageKey = packageKey.substring(0, index);
        LoggingSystem.get(this.getClass().getClassLoader()).setLogLevel(packageKey, loglevel);
    }

}
