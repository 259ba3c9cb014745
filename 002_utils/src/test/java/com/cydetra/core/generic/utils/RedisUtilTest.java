package com.cydetra.core.generic.utils;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import redis.clients.jedis.Jedis;

/**
 * J16: RedisUtil and RedisPRUtil against the Redis server of the settings (localhost:6379).
 */
class RedisUtilTest {

	static {
		// one connection in each pool, so one that is not given back stops every later call
		System.setProperty("redis.total.max", "1");
		System.setProperty("redis.max.wait.sec", "1");
	}

	private final Jedis redis = new Jedis("localhost", 6379);

	@BeforeEach
	void clean() {
		redis.del("user:1", "greeting");
	}

	@Test
	void hashesAndKeys() {
		assertThat(RedisUtil.putValuesInHash("user:1", Map.of("name", "alice", "role", "admin"))).isEqualTo(2L);
		assertThat(RedisUtil.getHash("user:1")).isEqualTo(Map.of("name", "alice", "role", "admin"));
		assertThat(RedisUtil.getValueFromHash("user:1", "role")).isEqualTo("admin");
		assertThat(RedisUtil.removeValueFromHash("user:1", "role")).isEqualTo(1L);
		assertThat(RedisUtil.getHash("user:1")).isEqualTo(Map.of("name", "alice"));
		RedisUtil.setTTL("user:1", 100);
		assertThat(redis.ttl("user:1")).isBetween(1L, 100L);

		redis.set("greeting", "hello");
		assertThat(RedisUtil.getValueByKey("greeting")).isEqualTo("hello");
		assertThat(RedisPRUtil.getValueByKey("greeting")).isEqualTo("hello");
		assertThat(RedisUtil.getValueByKey("missing")).isNull();
	}

	@Test
	void failedCommandsGiveTheirConnectionBack() {
		redis.set("greeting", "hello");
		redis.hset("user:1", "name", "alice");
		// each of these reads or writes a key of the other type, which Redis refuses
		assertThat(RedisUtil.getHash("greeting")).isEmpty();
		assertThat(RedisUtil.getValueFromHash("greeting", "name")).isNull();
		assertThat(RedisUtil.putValuesInHash("greeting", Map.of("a", "b"))).isNull();
		assertThat(RedisUtil.removeValueFromHash("greeting", "a")).isNull();
		assertThat(RedisUtil.getValueByKey("user:1")).isNull();
		assertThat(RedisPRUtil.getValueByKey("user:1")).isNull();
		assertThat(RedisUtil.getValueByKey("greeting")).isEqualTo("hello");
		assertThat(RedisPRUtil.getValueByKey("greeting")).isEqualTo("hello");
	}
}
