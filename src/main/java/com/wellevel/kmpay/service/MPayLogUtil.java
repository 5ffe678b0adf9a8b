/*
 * Hands out one shared helper that sets up log4j loggers, each writing to a file per type and day.
 * getLogger looks up the logger named by type and attaches a file appender of the same name if it
 * has none. On later calls it replaces that appender when its file name no longer ends with
 * today's date, so the date is checked on each call.
 */
package com.wellevel.kmpay.service;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.FileAppender;
import org.apache.log4j.Layout;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

public class MPayLogUtil {
    /**
     * One layout shared by every appender: time, level padded to five characters, then the
     * message.
     */
    private static final Layout layout = new PatternLayout("[%d{HH:mm:ss}]%5p %m%n");
    
    private static FileAppender appender;
    private static Logger logger;
    private static MPayLogUtil logutil = null;

    /***
     * 로그 객체를 생성한다.
     */
    public static synchronized MPayLogUtil getInstance() {
        if (logutil == null) 
            logutil = new MPayLogUtil();
        
        return logutil;
    }
    /***
     * 로그객체의 로거 정보를 설정한다.
     * @param type Title을 설정한다.
     * @param logdir 로거 파일경로를 설정한다.
     * @param loglevel 로거 LEVEL 설정
     */
    public synchronized Logger getLogger(String type, String logdir, String loglevel) throws Exception {
        Date now = new Date();
        SimpleDateFormat  dateFormat = new SimpleDateFormat ("yyyyMMdd");
        String filename = "";
        
        logger = Logger.getLogger(type);
        appender = (FileAppender)logger.getAppender(type);
         
        if (appender == null) {
            // For type "pay" this gives logdir + "/pay_yyyyMMdd.log", with today's date in place
            // of the pattern.
            filename = logdir + "/" + type + "_" + dateFormat.format(now) +".log";
            appender = new FileAppender(layout, filename);
            appender.setName(type);
            logger.addAppender(appender);
            // Level.toLevel falls back to DEBUG for an unrecognized string.
            logger.setLevel(Level.toLevel(loglevel));
        } else if (appender.getFile().endsWith(dateFormat.format(now)+".log") == false) {

            // The old appender is closed and removed by name before its replacement is added, so
            // each line goes to one file only.
            filename = logdir + "/" + type + "_" + dateFormat.format(now) +".log";
            appender.close();
            logger.removeAppender(type);
            appender = new FileAppender(layout, filename);
            appender.setName(type);
            logger.addAppender(appender);
            logger.setLevel(Level.toLevel(loglevel));
        }

        return logger;
    }
}
