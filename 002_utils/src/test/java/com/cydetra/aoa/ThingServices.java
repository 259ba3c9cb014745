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

	/** A service and a generic repository whose entity is a type variable. */
	@Service
	public static class AnyThingService<T extends Thing> extends AbstractService<T> {
		@SuppressWarnings("unchecked")
		public AnyThingService() {
			super((Class<T>) Thing.class);
		}
	}

	@Repository
	public static class AnyThingGenericRepository<T extends Thing> extends GenericRepository<T> {
		@SuppressWarnings("unchecked")
		public AnyThingGenericRepository() {
			super((Class<T>) Thing.class);
		}
	}
}
