package com.cydetra.aoa;

import org.springframework.stereotype.Repository;
import org.springframework.stereotype.Service;

/**
 * A product's service and generic repository of Things.
 */
public final class ThingServices {

	private ThingServices() {
	}

	@Service
	public static class ThingService extends AbstractService<Thing> {
		public ThingService() {
			super(Thing.class);
		}
	}

	@Repository
	public static class ThingGenericRepository extends GenericRepository<Thing> {
		public ThingGenericRepository() {
			super(Thing.class);
		}
	}
}
