/*
 * Registers, as a Spring component, a Hibernate metadata contributor whose contribute hook adds
 * nothing to the builder.
 */
package com.cydetra.core.generic.utils;

import org.hibernate.boot.MetadataBuilder;
import org.hibernate.boot.spi.MetadataBuilderContributor;
import org.springframework.stereotype.Component;

@Component
public class SqlFunctionsMetadataBuilderContributor implements MetadataBuilderContributor {

    @Override
    public void contribute(MetadataBuilder metadataBuilder) {
    }
}
