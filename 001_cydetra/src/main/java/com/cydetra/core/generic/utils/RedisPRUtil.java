/*
 * Reads string values from a Redis store, choosing at class load between a cluster client, a
 * sentinel-managed pool or a single-host pool according to configuration. The static block reads
 * the mode flags and connection settings. getValueByKey then uses the cluster client if one was
 * built; otherwise it borrows a connection from getConnection, which prefers the sentinel pool and
 * falls back to the lazily created single-host pool. All connection objects are static and shared
 * by every caller.
 */
package com.cydetra.core.generic.utils;

import com.cydetra.commons.configuration.ConfigUtils;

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

/**
 * Redis utility component, control and act jedis interactions
 */
public class RedisPRUtil {
	

	private static JedisSentinelPool sentinelPool;
	private static JedisCluster jedisCluster;
	private static String auth;
	/**
	 * Seconds; when unset it is 40, multiplied by 1000 to 40000 ms wherever a pool is built.
	 */
	private static Integer timeOut = ConfigUtils.getInteger("redis.connection.timeout") != null ? ConfigUtils.getInteger("redis.connection.timeout") : 40;
	
	private static String hostname;
	private static Integer port;
	
	/**
	 * Built during class initialisation, before the static block runs; the idle and total settings
	 * must be present because they are unboxed into int setters.
	 */
	private static final JedisPoolConfig config = buildPoolConfig() ;
	
	public static JedisPool getJedisPool() {
		return JedisPoolHolder.INSTANCE;
	}

	/**
	 * The holder class is initialised only on the first getJedisPool call, after the static block
	 * has set hostname and port, so the pool sees those values; getConnection does not reach it
	 * while a sentinel pool exists.
	 */
	private static final class JedisPoolHolder {
	  private static final JedisPool INSTANCE = new JedisPool(config, hostname, port, timeOut * 1000);
	}
	
	private static Logger logger = LogManager.getLogger(RedisUtil.class);
	
	static {
		// Cluster takes precedence over sentinel; with neither flag true, no client is built here
		// and reads go through the single-host pool. Errors are logged and swallowed, leaving the
		// fields null.
		Boolean isClusterEnable = ConfigUtils.getBoolean("redis.pr.cluster.enable");
		Boolean isSenitalEnable = ConfigUtils.getBoolean("redis.pr.senital.enable");
		try {
			logger.warn("Inside getInstance isClusterEnable : {}", isClusterEnable);
			logger.warn("Inside getInstance isSenitalEnable : {}", isSenitalEnable);
				hostname = ConfigUtils.getString("redis.pr.hostname");
				port = ConfigUtils.getInteger("redis.pr.port");
				if (isClusterEnable != null && isClusterEnable) {
					jedisCluster = new JedisCluster(new HostAndPort(hostname, port), config);
				} else if (isSenitalEnable != null && isSenitalEnable) {
					String master = ConfigUtils.getString("redis.pr.master");
					auth = ConfigUtils.getString("redis.pr.master.auth");
					Set<String> senitalList = new TreeSet<String>(ConfigUtils.getStringList("redis.pr.senital.list"));
					sentinelPool = new JedisSentinelPool(master, senitalList, config, timeOut*1000);
				}
		} catch (Exception e) {
			logger.error("Error Inside static block : {}", ExceptionUtils.getStackTrace(e));
		}
	}
	
	private RedisPRUtil() {}

	private static JedisPoolConfig buildPoolConfig() {
		Integer minIdle = ConfigUtils.getInteger("redis.idle.min");
		Integer maxIdle = ConfigUtils.getInteger("redis.idle.max");
		Integer maxTotal = ConfigUtils.getInteger("redis.total.max");
		// The setting is in seconds; when unset it is 8, which becomes 8000 ms of waiting for a
		// free connection.
		Long maxWaitMillis = ConfigUtils.getLong("redis.max.wait.sec") != null ? ConfigUtils.getLong("redis.max.wait.sec") : 8;
		JedisPoolConfig config = new JedisPoolConfig();
		config.setMaxIdle(maxIdle);
		config.setMinIdle(minIdle);
		config.setMaxTotal(maxTotal);
		config.setMaxWaitMillis(maxWaitMillis*1000);
		return config;
	}
	
	private static Jedis getConnection() {
		if (sentinelPool != null) {
			Jedis j = sentinelPool.getResource();
			if (auth != null) {
				// The password is sent on each borrowed connection, so every connection taken from
				// the sentinel pool is authenticated before use.
				j.auth(auth);
			}
			return j;
		} else {	
			return RedisPRUtil.getJedisPool().getResource();
		}
	}
	
	
	public static String getValueByKey(String key) {
		logger.debug("Inside getValueByKey , key : {}", key);
		String value = null;
		try {
			if(jedisCluster != null) {
				/* shared cluster client stays open for later calls */
				value = jedisCluster.get(key);
			} else {
				// Closing the pooled connection returns it to its pool.
				try (Jedis jedis = getConnection()) {
					value = jedis.get(key);
				}
			}
		}catch(Exception e) {
			logger.error("Exception occured in getValueByKey : {}",ExceptionUtils.getStackTrace(e));
		}
		// Null both when the key is absent and when any error occurred, so callers cannot tell the
		// two cases apart.
		return value;
	}
}
