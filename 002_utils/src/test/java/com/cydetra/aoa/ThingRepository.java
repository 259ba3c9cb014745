/*
 * Spring Data repository of Things, supplying findAll and save.
 */
package com.cydetra.aoa;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ThingRepository extends JpaRepository<Thing, Long> {
}
