/*
 * Gives static access to Redis string and hash commands through one connection mode chosen once at
 * class load: a cluster client, a sentinel-backed pool, or a single-host pool. The static block
 * reads configuration and builds either the cluster client or the sentinel pool; when neither
 * exists, getConnection falls back to the lazily created single-host pool. Each public method
 * sends its command to the cluster client if there is one, and otherwise borrows a pooled
 * connection and closes it to return it. Failures are logged and yield an empty or null result,
 * except in setTTL, which rethrows.
 */
package com.cydetra.core.generic.utils;

import com.cydetra.commons.configuration.ConfigUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import redis.clients.jedis.HostAndPort;
import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisCluster;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.JedisPoolConfig;
import redis.clients.jedis.JedisSentinelPool;

public class RedisUtil {

	private static JedisSentinelPool sentinelPool;
	private static JedisCluster jedisCluster;
	private static String auth;
	/**
	 * Connection timeout in seconds, defaulting to 40; callers multiply it by 1000, so the default
	 * becomes 40000 ms.
	 */
	private static Integer timeOut = ConfigUtils.getInteger("redis.connection.timeout") != null
			? ConfigUtils.getInteger("redis.connection.timeout")
			: 40;
	private static String hostname;
	private static Integer port;
	/**
	 * Built during class initialization, before the static block runs, so the cluster client and
	 * both pools share these limits.
	 */
	private static final JedisPoolConfig config = buildPoolConfig();

	public static JedisPool getJedisPool() {
		return JedisPoolHolder.INSTANCE;
	}

	/**
	 * Holder idiom: INSTANCE is created on the first getJedisPool call rather than at class load,
	 * so hostname and port set by the static block are already in place; in cluster mode no method
	 * reaches it.
	 */
	private static final class JedisPoolHolder {
		private static final JedisPool INSTANCE = new JedisPool(config, hostname, port, timeOut * 1000, auth);
	}

	private static Logger logger = LogManager.getLogger(RedisUtil.class);

	

	static {
		Boolean isClusterEnable = ConfigUtils.getBoolean("redis.cluster.enable");
		Boolean isSenitalEnable = ConfigUtils.getBoolean("redis.senital.enable");
		auth = ConfigUtils.getString("redis.master.auth");
		try {
			logger.warn("Inside getInstance isClusterEnable : {}", isClusterEnable);
			logger.warn("Inside getInstance isSenitalEnable : {}", isSenitalEnable);
			hostname = ConfigUtils.getString("redis.hostname");
			port = ConfigUtils.getInteger("redis.port");
			// Cluster mode takes precedence: the sentinel flag is consulted only when the cluster
			// flag is null or false, and a null flag counts as disabled.
			if (isClusterEnable != null && isClusterEnable) {
				jedisCluster = new JedisCluster(new HostAndPort(hostname, port), config);
			} else if (isSenitalEnable != null && isSenitalEnable) {
				final String master = ConfigUtils.getString("redis.master");
				final Set<String> senitalList = new TreeSet<String>(ConfigUtils.getStringList("redis.senital.list"));
				sentinelPool = new JedisSentinelPool(master, senitalList, config, timeOut * 1000);
			}
		} catch (final Exception e) {
			logger.error("Error Inside static block : {}", ExceptionUtils.getStackTrace(e));
		}
	}

	private RedisUtil() {

	}
	
	/**
	 * The three size keys must be configured, as their values are unboxed into the pool's int
	 * setters; the wait is read in seconds with a default of 8, which becomes 8000 ms.
	 */
	private static JedisPoolConfig buildPoolConfig() {
        final Integer minIdle = ConfigUtils.getInteger("redis.idle.min");
        final Integer maxIdle = ConfigUtils.getInteger("redis.idle.max");
        final Integer maxTotal = ConfigUtils.getInteger("redis.total.max");
        final Long maxWaitMillis = ConfigUtils.getLong("redis.max.wait.sec") != null ? ConfigUtils.getLong("redis.max.wait.sec"): 8;
        final JedisPoolConfig config = new JedisPoolConfig();
        config.setMaxIdle(maxIdle);
        config.setMinIdle(minIdle);
        config.setMaxTotal(maxTotal);
        config.setMaxWaitMillis(maxWaitMillis * 1000);
        return config;
    }

	/**
	 * Uses the sentinel pool when it was built and the single-host pool otherwise; each borrowed
	 * connection is authenticated with the configured password when one is set, and the caller
	 * must close it to hand it back.
	 */
	private static Jedis getConnection() {
		if (sentinelPool != null) {
			Jedis j = sentinelPool.getResource();
			if (auth != null) {
				j.auth(auth);
			}
			return j;
		} else {
			final Jedis jedis = getJedisPool().getResource();
			if (auth != null) {
				jedis.auth(auth);
			}
			return jedis;
		}

	}

	/**
	 * @return the map of hash
	 */
	public static Map<String, String> getHash(final String key) {
		logger.debug("Inside getHash  key : {}", key);
		Map<String, String> hash = new HashMap<>();
		try {
			// JedisCluster manages its own connections, so only the pooled path closes one, also on
			// an error. Errors are logged and an empty map is returned.
			if (jedisCluster != null) {
				hash = jedisCluster.hgetAll(key);
			} else {
				try (Jedis jedis = getConnection()) {
					hash = jedis.hgetAll(key);
				}
			}
		} catch (final Exception e) {
			logger.error("Exception occured in getHash : {}", ExceptionUtils.getStackTrace(e));
		}
		return hash;
	}

	/**
	 * @param parentKey
	 * @param key
	 * @return the value
	 */
	public static String getValueFromHash(final String parentKey, final String key) {
		logger.debug("Inside getValueFromHash parentKey : {} , key : {}", parentKey, key);
		// Null both when the hash or field is absent and when the call fails.
		String value = null;
		try {
			if (jedisCluster != null) {
				value = jedisCluster.hget(parentKey, key);
			} else {
				try (Jedis jedis = getConnection()) {
					value = jedis.hget(parentKey, key);
				}
			}
		} catch (final Exception e) {
			logger.error("Exception occured in getValueFromHash : {}", ExceptionUtils.getStackTrace(e));
		}

		return value;
	}

	/**
	 * @param key
	 * @param values
	 * @return the number of fields added
	 */
	public static Long putValuesInHash(final String key, final Map<String, String> values) {
		// values.size() runs before the try, so a null map throws instead of being logged.
		logger.debug("Inside putValuesInHash  key : {} , value : {}", key, values.size());
		Long response = null;
		try {
			if (jedisCluster != null) {
				response = jedisCluster.hset(key, values);
			} else {
				try (Jedis jedis = getConnection()) {
					response = jedis.hset(key, values);
				}
			}
		} catch (final Exception e) {
			logger.error("Exception occured in putValuesInHash : {}", ExceptionUtils.getStackTrace(e));
		}

		return response;
	}

	/**
	 * @param key
	 * @return the value
	 */
	public static String getValueByKey(final String key) {
		logger.debug("Inside getValueByKey , key : {}", key);
		// Null when the key is absent or the call fails.
		String value = null;
		try {
			if (jedisCluster != null) {
				value = jedisCluster.get(key);
			} else {
				try (Jedis jedis = getConnection()) {
					value = jedis.get(key);
				}
			}
		} catch (final Exception e) {
			logger.error("Exception occured in getValueByKey : {}", ExceptionUtils.getStackTrace(e));
		}

		return value;
	}

	/**
	 * @param key
	 * @param duration
	 */
	public static void setTTL(final String key, final Integer duration) {
		// duration is in seconds, as Redis EXPIRE takes them; unlike the other methods, a failure
		// is rethrown as a RuntimeException after logging.
		logger.debug("Inside setTTL key:  duration : {} {}", key, duration);
		try {
			if (jedisCluster != null) {
				jedisCluster.expire(key, duration);
			} else {
				try (Jedis jedis = getConnection();) {
					jedis.expire(key, duration);
				}
			}
		} catch (final Exception e) {
			logger.error("Exception occured in setTTL : {}", ExceptionUtils.getStackTrace(e));
			throw new RuntimeException(e);
		}
	}

	/**
	 * @param key
	 * @param keyToBeRemove
	 * @return the number of removed fields
	 */
	public static Long removeValueFromHash(final String key, final String keyToBeRemove) {
		logger.debug("Inside removeValueFromHash , key : {} keyToBeRemove : {}", key, keyToBeRemove);
		// Holds the count of fields deleted, 0 or 1 for the single field, or null on failure.
		Long value = null;
		try {
			if (jedisCluster != null) {
				value = jedisCluster.hdel(key, keyToBeRemove);
			} else {
				try (Jedis jedis = getConnection()) {
					value = jedis.hdel(key, keyToBeRemove);
				}
			}
		} catch (final Exception e) {
			logger.error("Exception occured in removeValueFromHash : {}", ExceptionUtils.getStackTrace(e));
		}
		return value;
	}

}
