/*
 * Boots the application with a user service on loopback and AOA switched on, then reads Things
 * through six kinds of beans from a test controller. Each request carries a signed token for
 * alice, bob or carol. The controller answers with the rows it saw, formatted as
 * region:amount:owner and sorted. It also returns an unfiltered count in "afterwards", and the
 * expected 4 shows that no filter is still in force once the call returns. Static fields and the
 * static block run in textual order when JUnit loads the class, before the Spring context is
 * built. That is when system properties must already be set.
 */
package com.cydetra.aoa;

import static org.assertj.core.api.Assertions.assertThat;

import com.cydetra.UserServiceForTests;
import com.cydetra.aoa.ThingServices.AnyThingGenericRepository;
import com.cydetra.aoa.ThingServices.AnyThingService;
import com.cydetra.aoa.ThingServices.ThingGenericRepository;
import com.cydetra.aoa.ThingServices.ThingService;
import com.cydetra.aoa.dao.ThingDao;
import com.cydetra.stubs.userservice.UserServiceStandIn;

import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceContext;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.context.annotation.Import;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RestController;

/**
 * J13 and J15: AOA filtering around a product's repository, DAO, service and generic repository,
 * and created-by auditing, in requests of users from the user-service stand-in.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = "logging.level.com.cydetra.core.generic.utils=DEBUG")
@ExtendWith(OutputCaptureExtension.class)
@Import(AoaFilterTest.ThingRest.class)
class AoaFilterTest {

	/**
	 * One application, investx, with one filtered entity, Thing. Region must be IN the user's
	 * primaryGeoL1 names and amount must be BW 10 and 20. These match the two Hibernate filters
	 * declared on Thing.
	 */
	private static final String PROFILE = "[{\"applicationName\":\"investx\",\"internalSchema\":[{\"schemaName\":\"main\",\"entities\":["
			+ "{\"entityName\":\"Thing\",\"sqlTableName\":\"THING\",\"columns\":["
			+ "{\"columnName\":\"region\",\"type\":\"String\",\"operator\":\"IN\",\"inputValue\":\"$user.primaryGeoL1\"},"
			+ "{\"columnName\":\"amount\",\"type\":\"Integer\",\"operator\":\"BW\",\"inputValue\":\"10,20\"}]}]}]}]";

	/**
	 * alice has investx, this profile, piiAllowed false and the geographies North and South. bob
	 * has no application, and carol has the application but no profile. JSONObject.quote embeds
	 * the profile as a JSON string value.
	 */
	private static final UserServiceStandIn USER_SERVICE = UserServiceForTests.start("{"
			+ "\"alice\":{\"username\":\"alice\",\"applicationName\":\"investx\",\"piiAllowed\":false,"
			+ "\"aoaProfileJson\":" + JSONObject.quote(PROFILE) + ","
			+ "\"geographies\":[{\"levelType\":\"primaryGeoL1\",\"geographyMap\":{\"1\":\"North\",\"2\":\"South\"}}]},"
			+ "\"bob\":{\"username\":\"bob\"},"
			+ "\"carol\":{\"username\":\"carol\",\"applicationName\":\"investx\"}}");

	static {
		try {
			// ConfigUtil reads config.properties from the user's home folder before the classpath
			Path home = Files.createTempDirectory("home");
			// Turns AOA filtering on. Pointing user.home at the temp folder makes this file the
			// one that is read.
			Files.writeString(home.resolve("config.properties"), "AOA_ENABLED=true\n");
			System.setProperty("user.home", home.toString());
		} catch (Exception e) {
			// A static initializer cannot throw checked exceptions, so they are wrapped.
			throw new IllegalStateException(e);
		}
	}

	@AfterAll
	static void stopUserService() {
		// The user service outlives single tests and is stopped once after all of them.
		USER_SERVICE.stop();
	}

	@RestController
	static class ThingRest {
		@Autowired
		private ThingRepository repository;
		@Autowired
		private ThingDao dao;
		@Autowired
		private ThingService service;
		@Autowired
		private ThingGenericRepository genericRepository;
		@Autowired
		private AnyThingService<Thing> anyService;
		@Autowired
		private AnyThingGenericRepository<Thing> anyGenericRepository;
		@PersistenceContext
		private EntityManager entityManager;

		@GetMapping("/things/{kind}")
		public Map<String, Object> things(@PathVariable String kind) {
			// kind selects the bean, and any unknown kind, such as "generic", falls through to
			// genericRepository.
			List<Thing> things = switch (kind) {
			case "jpa" -> repository.findAll();
			case "dao" -> dao.findAll();
			case "service" -> service.findAll();
			case "anyservice" -> anyService.findAll();
			case "anygeneric" -> anyGenericRepository.findAll();
			default -> genericRepository.findAll();
			};
			Map<String, Object> answer = new LinkedHashMap<>();
			// Sorting makes the result independent of row order. The owner part shows whether PII
			// masking took place.
			answer.put("things", things.stream().map(t -> t.region + ":" + t.amount + ":" + t.owner).sorted().toList());
			// This count runs in the same request after the filtered call and expects all 4 rows.
			answer.put("afterwards", entityManager.createQuery("select count(t) from Thing t", Long.class).getSingleResult());
			return answer;
		}

		@GetMapping("/things/save")
		public String save() {
			Thing thing = new Thing();
			thing.region = "West";
			// Only region is set. createdBy is filled by auditing from the request's user, and the
			// id is generated.
			return repository.save(thing).createdBy;
		}
	}

	@Autowired
	private TestRestTemplate rest;

	@Autowired
	private JdbcTemplate jdbc;

	@Autowired
	private EntityManager entityManager;

	@BeforeEach
	void rows() {
		// Each test starts from the same four rows with fixed ids.
		jdbc.update("delete from thing");
		jdbc.update("insert into thing (id, region, amount, owner) values (101, 'North', 15, 'o1'), (102, 'South', 30, 'o2'),"
				+ " (103, 'East', 12, 'o3'), (104, 'North', 5, 'o4')");
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> things(String kind, String username) {
		HttpHeaders headers = new HttpHeaders();
		headers.set("Access-Token", UserServiceForTests.accessToken(username));
		return (Map<String, Object>) rest.exchange("/things/" + kind, HttpMethod.GET, new HttpEntity<>(headers), Map.class).getBody();
	}

	@Test
	void theUsersProfileFiltersRowsOfEveryKindOfBean() {
		for (String kind : List.of("jpa", "dao", "generic")) {
			// Trace for alice: 101 North 15 is kept. 102 South 30 fails the amount range, 103 East
			// 12 fails the region, and 104 North 5 fails the amount range. That leaves
			// ["North:15:o1"].
			assertThat(things(kind, "alice")).containsEntry("things", List.of("North:15:o1")).containsEntry("afterwards", 4);
		}
		// PII is masked for a user who may not see it
		assertThat(things("service", "alice")).containsEntry("things", List.of("North:15:M****D")).containsEntry("afterwards", 4);
	}

	@Test
	void withoutApplicationOrProfileTheCallRunsUnfiltered() {
		// The full set in sorted order. It is expected because bob has no applicationName and
		// carol has no profile.
		List<String> all = List.of("East:12:o3", "North:15:o1", "North:5:o4", "South:30:o2");
		for (String username : List.of("bob", "carol")) {
			for (String kind : List.of("jpa", "dao", "service", "generic")) {
				assertThat(things(kind, username)).containsEntry("things", all);
			}
		}
		// nor does a bean whose entity is a type variable
		for (String kind : List.of("anyservice", "anygeneric")) {
			// Even alice's profile does not filter these two beans.
			assertThat(things(kind, "alice")).containsEntry("things", all);
		}
	}

	@Test
	void savedEntityIsCreatedByTheRequestsUser() {
		HttpHeaders headers = new HttpHeaders();
		headers.set("Access-Token", UserServiceForTests.accessToken("alice"));
		assertThat(rest.exchange("/things/save", HttpMethod.GET, new HttpEntity<>(headers), String.class).getBody()).isEqualTo("alice");
	}

	@Test
	void nativeQueriesAreLogged(CapturedOutput output) {
		// Only creating the native query, without running it, is enough to produce the line. The
		// DEBUG level set in the test properties makes it visible.
		entityManager.createNativeQuery("select count(*) from thing");
		assertThat(output).contains("Going to apply AOA in NativeQuery select count(*) from thing");
	}
}
