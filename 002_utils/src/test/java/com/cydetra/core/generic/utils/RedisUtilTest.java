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
}
