/*
 * Holds the fixed tables that describe each chart indicator: ids, display names, line labels,
 * legend names, parameter names, default values, limits, colours and help texts, with no methods.
 * The tables are parallel arrays joined by position, so index 9 reads as key "macd", name "MACD",
 * tag ",MACD,", labels DIFF/DEA/MACD, defaults {12, 26, 9}, counts {5, 20, 2}, limits {300, 300,
 * 300} and the text macdUsage. indicatorKeys, indicatorNames, indicatorTags and
 * indicatorDescriptions have 44 entries, while the per-indicator row tables have 45 rows and end
 * with an empty row. Moving or adding an indicator means changing the same position in every one
 * of these tables.
 */
package com.elvinex.live.finance.index.model;

import android.graphics.Color;

/**
 * 指标配置集中管理
 * 将指标的默认参数、颜色、名称等集中管理
 */
public class IndicatorConfig {

  /**
   * Not final, so any code can change it, and the new value is then seen by every reader of this
   * class in the process.
   */
  static public int defaultStyle = 1;

  // ═══════════════════════════════════════════════════════════
  // 指标版块顺序
  // ═══════════════════════════════════════════════════════════

  public static final String INDICATOR_KEY_MA = "ma";

  /**
   * Key values are lower-case ids listed in the same order as indicatorKeys, so BOLL sits at index
   * 1, just after MA at index 0.
   */
  public static final String INDICATOR_KEY_BOLL = "boll";
  public static final String INDICATOR_KEY_EXPMA = "expma";
  public static final String INDICATOR_KEY_FXBS1 = "fxbs1";
  public static final String INDICATOR_KEY_CDP = "cdp";
  public static final String INDICATOR_KEY_TD = "td";
  public static final String INDICATOR_KEY_PP = "pp";
  public static final String INDICATOR_KEY_SAR = "sar";
  /**
   * Fills index 8, the slot whose display name is MAIN_INDICATOR_OFF and whose tag is ",M1NULL,",
   * so the first nine positions (0 to 8) end with the off entry.
   */
  public static final String INDICATOR_KEY_M1NULL = "m1null";

  /**
   * Keys from here on fill positions 9 to 43 of indicatorKeys, starting with MACD at index 9.
   */
  public static final String INDICATOR_KEY_MACD = "macd";
  /**
   * The key is "volume" while the display name is "VOL", so a key cannot be derived by
   * lower-casing the display name.
   */
  public static final String INDICATOR_KEY_VOL = "volume";
  public static final String INDICATOR_KEY_RSI = "rsi";
  public static final String INDICATOR_KEY_KDJ = "kdj";
  public static final String INDICATOR_KEY_CCI = "cci";
  public static final String INDICATOR_KEY_PSY = "psy";
  public static final String INDICATOR_KEY_WR = "wr";
  public static final String INDICATOR_KEY_DMI = "dmi";
  public static final String INDICATOR_KEY_ROC = "roc";
  /**
   * The stored id is "tris", not "trix"; code that looks up this indicator has to use this
   * constant rather than a lower-cased SECOND_INDICATOR_TRIX.
   */
  public static final String INDICATOR_KEY_TRIX = "tris";
  /**
   * Paired with the display name "FXBS" (no digit) and the description dmaBuySellUsage at index
   * 19.
   */
  public static final String INDICATOR_KEY_FXBS0 = "fxbs0";
  public static final String INDICATOR_KEY_MTM = "mtm";
  public static final String INDICATOR_KEY_FXBS2 = "fxbs2";
  public static final String INDICATOR_KEY_DMA = "dma";
  public static final String INDICATOR_KEY_KD = "kd";
  public static final String INDICATOR_KEY_ARBR = "arbr";
  public static final String INDICATOR_KEY_ADTM = "adtm";
  public static final String INDICATOR_KEY_ASI = "asi";
  public static final String INDICATOR_KEY_DDI = "ddi";
  public static final String INDICATOR_KEY_LONG = "long";
  public static final String INDICATOR_KEY_SHORT = "short";
  /**
   * The stored id is "sris"; as with TRIX, the key differs from the lower-cased display name
   * "SRSI".
   */
  public static final String INDICATOR_KEY_SRSI = "sris";
  public static final String INDICATOR_KEY_ADX = "adx";
  public static final String INDICATOR_KEY_ATR = "atr";
  public static final String INDICATOR_KEY_UOS = "uos";
  public static final String INDICATOR_KEY_NHNLS = "nhnls";
  public static final String INDICATOR_KEY_BBP = "bbp";
  /**
   * These eight keys fill positions 36 to 43. MA_BS through RSI_BS reuse the help texts of their
   * base indicators in indicatorDescriptions.
   */
  public static final String INDICATOR_KEY_MA_BS = "ma_bs";
  public static final String INDICATOR_KEY_BOLL_BS = "boll_bs";
  /**
   * The BSM and BSD keys are distinct ("macd_bsm" versus "macd_bsd") even though their display
   * names below are equal, so the key is what tells these two entries apart.
   */
  public static final String INDICATOR_KEY_MACD_BSM = "macd_bsm";
  public static final String INDICATOR_KEY_KDJ_BSM = "kdj_bsm";
  public static final String INDICATOR_KEY_MACD_BSD = "macd_bsd";
  public static final String INDICATOR_KEY_KDJ_BSD = "kdj_bsd";
  public static final String INDICATOR_KEY_WR_BS = "wr_bs";
  public static final String INDICATOR_KEY_RSI_BS = "rsi_bs";


  // ═══════════════════════════════════════════════════════════
  // 股票指标名称
  // ═══════════════════════════════════════════════════════════
  public static final String MAIN_INDICATOR_MA = "MA";
  /**
   * Display names for positions 0 to 8. Each name also feeds indicatorTags, where it is wrapped in
   * commas.
   */
  public static final String MAIN_INDICATOR_BOLL = "BOLL";
  public static final String MAIN_INDICATOR_EXPMA = "EXPMA";
  public static final String MAIN_INDICATOR_FXBS1 = "FXBS1";
  public static final String MAIN_INDICATOR_CDP = "CDP";
  public static final String MAIN_INDICATOR_TD = "TD";
  public static final String MAIN_INDICATOR_PP = "PP";
  public static final String MAIN_INDICATOR_SAR = "SAR";
  /**
   * Display text for index 8. Its tag is the literal ",M1NULL," and not this text, so the tag and
   * the name differ for this slot.
   */
  public static final String MAIN_INDICATOR_OFF = "关闭指标";

  /**
   * Display names for positions 9 to 35. The order matches the key constants above, except that
   * FXBS0 is listed before MTM in both places.
   */
  public static final String SECOND_INDICATOR_MACD = "MACD";
  public static final String SECOND_INDICATOR_VOL = "VOL";
  public static final String SECOND_INDICATOR_RSI = "RSI";
  public static final String SECOND_INDICATOR_KDJ = "KDJ";
  public static final String SECOND_INDICATOR_CCI = "CCI";
  public static final String SECOND_INDICATOR_PSY = "PSY";
  public static final String SECOND_INDICATOR_WR = "WR";
  public static final String SECOND_INDICATOR_DMI = "DMI";
  public static final String SECOND_INDICATOR_ROC = "ROC";
  public static final String SECOND_INDICATOR_TRIX = "TRIX";
  public static final String SECOND_INDICATOR_DMA = "DMA";
  /**
   * Shown as "FXBS" although its key is "fxbs0", so it is the only FXBS entry without a digit in
   * its name.
   */
  public static final String SECOND_INDICATOR_FXBS0 = "FXBS";
  public static final String SECOND_INDICATOR_MTM = "MTM";
  public static final String SECOND_INDICATOR_FXBS2 = "FXBS2";
  public static final String SECOND_INDICATOR_KD = "KD";
  public static final String SECOND_INDICATOR_ARBR = "ARBR";
  public static final String SECOND_INDICATOR_ADTM = "ADTM";
  public static final String SECOND_INDICATOR_ASI = "ASI";
  public static final String SECOND_INDICATOR_DDI = "DDI";
  public static final String SECOND_INDICATOR_SRSI = "SRSI";
  public static final String SECOND_INDICATOR_LONG = "LONG";
  public static final String SECOND_INDICATOR_SHORT = "SHORT";
  public static final String SECOND_INDICATOR_ADX = "ADX";
  public static final String SECOND_INDICATOR_ATR = "ATR";
  public static final String SECOND_INDICATOR_UOS = "UOS";
  public static final String SECOND_INDICATOR_NHNLS = "NHNLS";
  public static final String SECOND_INDICATOR_BBP = "BBP";

  /**
   * Display names for positions 36 to 43, the buy/sell variants of base indicators.
   */
  public static final String SECOND_INDICATOR_MA_BS = "MA_BS";
  public static final String SECOND_INDICATOR_BOLL_BS = "BOLL_BS";
  /**
   * Equal to SECOND_INDICATOR_MACD_BSD ("MACD_BS"), so indicatorNames holds this string at both
   * index 38 and index 40, and the name alone cannot pick one of them.
   */
  public static final String SECOND_INDICATOR_MACD_BSM = "MACD_BS";
  /**
   * Equal to SECOND_INDICATOR_KDJ_BSD ("KDJ_BS"), so indicatorNames holds it at both index 39 and
   * index 41.
   */
  public static final String SECOND_INDICATOR_KDJ_BSM = "KDJ_BS";
  public static final String SECOND_INDICATOR_MACD_BSD = "MACD_BS";
  public static final String SECOND_INDICATOR_KDJ_BSD = "KDJ_BS";
  public static final String SECOND_INDICATOR_WR_BS = "WR_BS";
  public static final String SECOND_INDICATOR_RSI_BS = "RSI_BS";

  /**
   * One comma-wrapped tag per position, 44 in all, in indicatorKeys order. The commas on both
   * sides make each tag a whole-entry match: ",MA," is not a substring of ",MACD," or ",MA_BS,".
   * The BSM/BSD entries and M1NULL are written as literals rather than built from the name
   * constants, because those names are duplicated ("MACD_BS", "KDJ_BS") or are display text; the
   * literals keep all 44 tags distinct.
   */
  public static final String[] indicatorTags = {
      "," + MAIN_INDICATOR_MA + ",", "," + MAIN_INDICATOR_BOLL + ",", "," + MAIN_INDICATOR_EXPMA + ",", "," + MAIN_INDICATOR_FXBS1 + ",", "," + MAIN_INDICATOR_CDP + ",", "," + MAIN_INDICATOR_TD + ",", "," + MAIN_INDICATOR_PP + ",", "," + MAIN_INDICATOR_SAR + ",",
      ",M1NULL,",
      "," + SECOND_INDICATOR_MACD + ",", "," + SECOND_INDICATOR_VOL + ",", "," + SECOND_INDICATOR_RSI + ",", "," + SECOND_INDICATOR_KDJ + ",",
      "," + SECOND_INDICATOR_CCI + ",", "," + SECOND_INDICATOR_PSY + ",", "," + SECOND_INDICATOR_WR + ",", "," + SECOND_INDICATOR_DMI + ",",
      "," + SECOND_INDICATOR_ROC + ",", "," + SECOND_INDICATOR_TRIX + ",", "," + SECOND_INDICATOR_FXBS0 + ",", "," + SECOND_INDICATOR_MTM + ",",
      "," + SECOND_INDICATOR_FXBS2 + ",", "," + SECOND_INDICATOR_DMA + ",", "," + SECOND_INDICATOR_KD + ",", "," + SECOND_INDICATOR_ARBR + ",",
      "," + SECOND_INDICATOR_ADTM + ",", "," + SECOND_INDICATOR_ASI + ",", "," + SECOND_INDICATOR_DDI + ",", "," + SECOND_INDICATOR_LONG + ",",
      "," + SECOND_INDICATOR_SHORT + ",", "," + SECOND_INDICATOR_SRSI + ",", "," + SECOND_INDICATOR_ADX + ",", "," + SECOND_INDICATOR_ATR + ",",
      "," + SECOND_INDICATOR_UOS + ",", "," + SECOND_INDICATOR_NHNLS + ",", "," + SECOND_INDICATOR_BBP + ",", "," + SECOND_INDICATOR_MA_BS + ",",
      "," + SECOND_INDICATOR_BOLL_BS + ",", ",MACD_BSM,", ",KDJ_BSM,",
      ",MACD_BSD,", ",KDJ_BSD,", "," + SECOND_INDICATOR_WR_BS + ",", "," + SECOND_INDICATOR_RSI_BS + ","
  };

  /**
   * Color.parseColor runs during class initialisation. A six-digit string such as this one gives
   * an opaque colour, and a malformed string would throw IllegalArgumentException, so loading the
   * class would fail.
   */
  public final static int axisGridColor = Color.parseColor("#858a9e");

  /**
   * 面板按钮框颜色
   */
  public static final int panelBorderColor = Color.parseColor("#3B3D4D");
  /**
   * 面板按钮线颜色
   */
  public static final int panelLineColor = Color.parseColor("#9c9c9c");
  /**
   * 面板按钮文字
   */
  public static final int panelTextColor = Color.parseColor("#c8cfe5");  //指标按钮颜色

  /**
   * PP keeps three colours: slot 0 for the pivot line, then the support and the resistance colour
   * at DEFAULT_PARAM_SIZE and DEFAULT_PARAM_SIZE + 1.
   */
  public static final int DEFAULT_PARAM_SIZE = 1;

  /**
   * Unlike indicatorNames, this array reference is not final and can be replaced. The elements of
   * both arrays can be overwritten either way, which would break the position match with the other
   * tables.
   */
  public static String[] indicatorKeys =
      {INDICATOR_KEY_MA, INDICATOR_KEY_BOLL, INDICATOR_KEY_EXPMA, INDICATOR_KEY_FXBS1, INDICATOR_KEY_CDP, INDICATOR_KEY_TD, INDICATOR_KEY_PP, INDICATOR_KEY_SAR, INDICATOR_KEY_M1NULL,
          INDICATOR_KEY_MACD, INDICATOR_KEY_VOL, INDICATOR_KEY_RSI, INDICATOR_KEY_KDJ, INDICATOR_KEY_CCI, INDICATOR_KEY_PSY, INDICATOR_KEY_WR, INDICATOR_KEY_DMI, INDICATOR_KEY_ROC, INDICATOR_KEY_TRIX, INDICATOR_KEY_FXBS0, INDICATOR_KEY_MTM, INDICATOR_KEY_FXBS2, INDICATOR_KEY_DMA, INDICATOR_KEY_KD, INDICATOR_KEY_ARBR,
          INDICATOR_KEY_ADTM, INDICATOR_KEY_ASI, INDICATOR_KEY_DDI, INDICATOR_KEY_LONG, INDICATOR_KEY_SHORT, INDICATOR_KEY_SRSI, INDICATOR_KEY_ADX, INDICATOR_KEY_ATR, INDICATOR_KEY_UOS, INDICATOR_KEY_NHNLS, INDICATOR_KEY_BBP,
          INDICATOR_KEY_MA_BS, INDICATOR_KEY_BOLL_BS, INDICATOR_KEY_MACD_BSM, INDICATOR_KEY_KDJ_BSM, INDICATOR_KEY_MACD_BSD, INDICATOR_KEY_KDJ_BSD, INDICATOR_KEY_WR_BS, INDICATOR_KEY_RSI_BS};

  /**
   * The position here is the index used by all the other tables. Index 8 holds the off text, and
   * indexes 38/40 and 39/41 repeat the same names, so looking an index up by name is ambiguous for
   * those pairs.
   */
  public static final String[] indicatorNames =
      {MAIN_INDICATOR_MA, MAIN_INDICATOR_BOLL, MAIN_INDICATOR_EXPMA, MAIN_INDICATOR_FXBS1, MAIN_INDICATOR_CDP, MAIN_INDICATOR_TD, MAIN_INDICATOR_PP, MAIN_INDICATOR_SAR, MAIN_INDICATOR_OFF,
          SECOND_INDICATOR_MACD, SECOND_INDICATOR_VOL, SECOND_INDICATOR_RSI, SECOND_INDICATOR_KDJ, SECOND_INDICATOR_CCI, SECOND_INDICATOR_PSY, SECOND_INDICATOR_WR, SECOND_INDICATOR_DMI, SECOND_INDICATOR_ROC, SECOND_INDICATOR_TRIX, SECOND_INDICATOR_FXBS0, SECOND_INDICATOR_MTM, SECOND_INDICATOR_FXBS2, SECOND_INDICATOR_DMA, SECOND_INDICATOR_KD, SECOND_INDICATOR_ARBR,
          SECOND_INDICATOR_ADTM, SECOND_INDICATOR_ASI, SECOND_INDICATOR_DDI, SECOND_INDICATOR_LONG, SECOND_INDICATOR_SHORT, SECOND_INDICATOR_SRSI, SECOND_INDICATOR_ADX, SECOND_INDICATOR_ATR, SECOND_INDICATOR_UOS, SECOND_INDICATOR_NHNLS, SECOND_INDICATOR_BBP,
          SECOND_INDICATOR_MA_BS, SECOND_INDICATOR_BOLL_BS, SECOND_INDICATOR_MACD_BSM, SECOND_INDICATOR_KDJ_BSM, SECOND_INDICATOR_MACD_BSD, SECOND_INDICATOR_KDJ_BSD, SECOND_INDICATOR_WR_BS, SECOND_INDICATOR_RSI_BS};

  /**
   * 时间周期
   */
  public static final String[] timePeriods = {
      "time1", "time5",
      "min1", "min5", "min15", "min30", "min60",
      "hr2", "hr4",
      "day", "week", "month"
  };

  // ═══════════════════════════════════════════════════════════
  // MA 均线指标配置
  // ═══════════════════════════════════════════════════════════

  /**
   * MA 参数组标签
   */
  public static final String[] maLabels4 = {"MA1:", "MA2:", "MA3:", "MA4:"};
  /**
   * The eight-entry form matches the eight MA periods in defaultParams[0] (5, 10, 20, 40, 60, 80,
   * 100, 120). The four-entry form matches the EXPMA row with four periods.
   */
  public static final String[] maLabels8 = {"MA1:", "MA2:", "MA3:", "MA4:", "MA5:", "MA6:", "MA7:", "MA8:"};

  /**
   * One row per indicator position plus an empty trailing row, 45 rows. A row lists the labels for
   * the drawn lines, not for the parameters, so BOLL has three labels (UPPER/MID/LOWER) against
   * two parameters. Each label ends in ": ", and the secondary rows start with a space. Rows for
   * index 8 and 44 are empty.
   */
  public static final String[][] lineLabels = {
      {"MA1: ", "MA2: ", "MA3: ", "MA4: ", "MA5: ", "MA6: ", "MA7: ", "MA8: "},
      {"UPPER: ", "MID: ", "LOWER: "},
      {"MA1: ", "MA2: ", "MA3: ", "MA4: "},
      {"多头: ", "空头: "},
      {"CDP: ", "AH: ", "AL: ", "NH: ", "NL: "},
      {"TD结构: ", " 连续: ", " 趋势线: "},
      {"PP: ", "S1: ", "R1: ", "S2: ", "R2: ", "S3: ", "R3: ", "S4: ", "R4: "},
      {" SAR: "},
      {},
      {" DIFF: ", " DEA: ", " MACD: "},
      {" 成交量: "},
      {" RSI1: ", " RSI2: ", " RSI3: "},
      {" K: ", " D: ", " J: "},
      {" CCI: "},
      {" PSY: "},
      {" WR1: ", " WR2: "},
      {" +DI: ", " -DI: ", " ADX: ", " ADXR: "},
      {" ROC: ", " ROCMA: "},
      {" TRIX: ", " TRMA: "},
      {" Buy: ", " Sell: "},
      {" MTM: ", " MTMMA: "},
      {" 生命线: ", " 红灯买: ", " 绿灯卖: "},
      {"DDD: ", " AMA: "},
      {" K: ", " D: "},
      {" AR: ", " BR: "},
      {" ADTM: ", " ADTMMA: "},
      {" ASI: ", " ASIT: "},
      {" DDI: ", " ADDI: ", " AD: "},
      {" LONG: ", " LONMA: "},
      {" SHORT: ", " SHORTMA: "},
      {" SRSI: ", " SRSIMA: "},
      {" +DI: ", " -DI: ", " ADX: "},
      {" TR: ", " ATR: "},
      {" UOS: ", " UOSMA: "},
      {" 高数: ", " 低数: ", " 差数: ", " 差率: "},
      {" POWER: ", " BEAR: ", " BULL: "},
      {"MA1: ", "MA2: "},
      {"UPPER: ", "MID: ", "LOWER: "},
      {" DIFF: ", " DEA: ", " MACD: "},
      {" K: ", " D: ", " J: "},
      {" DIFF: ", " DEA: ", " MACD: "},
      {" K: ", " D: ", " J: "},
      {" WR_S: ", " WR_M: "},
      {" RSI1: ", " RSI2: "},
      {}
  };

  /**
   * 图例颜色（十六进制）。
   */
  public static String colorRed = "#ffe32222";
  /**
   * Colour strings use the eight-digit #AARRGGBB form with alpha ff, so they are fully opaque when
   * passed to Color.parseColor. These fields are not final; reassigning one later does not change
   * the line-colour arrays below, because those captured the string references at class
   * initialisation.
   */
  public static String colorGreen = "#ff119e11";
  public static String colorOrange = "#ffffae00";
  public static String colorBlue = "#ff05bbf2";
  public static String colorPink = "#fff847bd";
  public static String colorPurple = "#ff9c27b0";
  public static String colorTeal = "#ff009688";
  public static String colorBrown = "#ff795548";
  public static String colorCyan = "#ff00bcd4";
  /**
   * The last of the ten named colours. defaultLineColors holds all ten, enough for the nine PP
   * lines or the eight MA lines.
   */
  public static String colorLime = "#ffcddc39";

  /**
   * 图例默认线条颜色
   */
  public static String[] defaultLineColors = {
      colorOrange, colorBlue, colorPink, colorRed,
      colorGreen, colorPurple, colorTeal, colorBrown,
      colorCyan,
      colorLime
  };

  /**
   * Five colours with red and green first. The array holds the colour strings as they were when
   * the class loaded, not live links to the fields.
   */
  public static String[] secondaryLineColors = {
      colorRed, colorGreen,
      colorOrange, colorBlue, colorPink
  };

  /**
   * The same five colours as secondaryLineColors, but ordered orange, red, green, blue, pink.
   */
  public static String[] tertiaryLineColors = {
      colorOrange, colorRed, colorGreen,
      colorBlue, colorPink
  };

  /**
   * Three colours, matching rows with up to three lines, such as the TD labels or the FXBS2 lines.
   */
  public static String[] shortLineColors = {
      colorOrange, colorRed, colorGreen
  };

  /**
   * Legend text per position, 45 rows like lineLabels but without the ": " suffix. Rows 5 (TD), 7
   * (SAR), 8 (off), 10 (VOL) and 44 are empty, and some rows hold fewer names than lineLabels: DDI
   * lists ADDI and AD against three line labels, and LONG and SHORT list only their average line.
   */
  public static final String[][] legendNames =
      {{"MA1", "MA2", "MA3", "MA4", "MA5", "MA6", "MA7", "MA8"},
          {"UPPER", "MID", "LOWER"},
          {"MA1", "MA2", "MA3", "MA4"},
          {"多头", "空头"},
          {"CDP", "AH", "AL", "NH", "NL"},
          {},
          {"PP", "S1", "R1", "S2", "R2", "S3", "R3", "S4", "R4"},
          {},
          {},
          {"DIFF", "DEA", "MACD"},
          {},
          {"RSI1", "RSI2", "RSI3"},
          {"K", "D", "J"},
          {"CCI"},
          {"PSY"},
          {"WR1", "WR2"},
          {"+DI(PDI)", "-DI(MDI)", "ADX", "ADXR"},
          {"ROC", "ROCMA"},
          {"TRIX", "TRMA"},
          {"Buy", "Sell"},
          {"MTM", "MTMMA"},
          {"生命线", "红灯买", "绿灯卖"},
          {"DDD", "AMA"},
          {"K", "D"},
          {"AR", "BR"},
          {"ADTM", "ADTMMA"},
          {"ASI", "ASIT"},
          {"ADDI", "AD"},
          {"LONGMA"},
          {"SHORTMA"},
          {"SRSI", "SRSIMA"},
          {"+DI(PDI)", "-DI(MDI)", "ADX"},
          {"TR", "ATR"},
          {"UOS", "UOSMA"},
          {"高数", "低数", "差数", "差率"},
          {"POWER", "BEAR", "BULL"},
          {"MA1", "MA2"},
          {"UPPER", "MID", "LOWER"},
          {"DIFF", "DEA", "MACD"},
          {"K", "D", "J"},
          {"DIFF", "DEA", "MACD"},
          {"K", "D", "J"},
          {"WR_S", "WR_M"},
          {"RSI1", "RSI2"},
          {}
      };

  /**
   * Parameter labels per indicator position, 45 rows including the trailing empty one. The j-th
   * label of row i names the value found at defaultParams[i][j], with the matching step in
   * paramCounts[i][j] and the cap in paramLimits[i][j]. For example, row 9 (MACD) pairs 快速EMA with
   * default 12.
   */
  public static final String[][] paramNames = {
      // MA
      {"周期1", "周期2", "周期3", "周期4", "周期5", "周期6", "周期7", "周期8"},
      // BOLL
      {"周期", "宽度"},
      // EXPMA
      {"周期1", "周期2", "周期3", "周期4"},
      // FXBS1
      {"周期N", "周期M", "周期X"},
      // CDP
      {"周期1", "周期2"},
      // TD
      {"TD跨度", "TD连续"},
      // PP
      {"PP跨度", "PP线组数", "轴心参考点"},
      // SAR
      {"周期N", "周期M", "周期X"},
      // OFF (no params)
      {},
      // MACD
      {"快速EMA", "慢速EMA", "MACD SMA"},
      // VOL
      {"Volume"},
      // RSI
      {"短周期", "中周期", "长周期"},
      // KDJ
      {"周期", "K参数", "D参数"},
      // CCI
      {"周期"},
      // PSY
      {"周期"},
      // WR
      {"周期N", "周期M"},
      // DMI
      {"周期N", "周期M"},
      // ROC
      {"周期N", "周期M"},
      // TRIX
      {"周期N", "周期M"},
      // FXBS
      {"周期N", "周期M", "周期X"},
      // MTM
      {"短周期", "中周期"},
      // FXBS2
      {"周期N", "周期M", "周期X", "周期Y"},
      // DMA
      {"SHORT", "LONG", "M"},
      // KD
      {"周期", "K参数", "D参数"},
      // ARBR
      {"周期"},
      // ADTM
      {"周期N", "周期M"},
      // ASI
      {"周期N", "周期M"},
      // DDI
      {"周期N", "周期M", "周期X", "周期Y"},
      // LONG
      {"周期N", "周期M", "周期X"},
      // SHORT
      {"周期N", "周期M", "周期X"},
      // SRSI
      {"周期N", "周期M", "周期S", "周期P"},
      // ADX
      {"周期N", "周期M"},
      // ATR
      {"周期"},
      // UOS
      {"周期N1", "周期N2", "周期N3", "周期M"},
      // NHNLS
      {"周期1", "周期2"},
      // BBP
      {"周期1", "周期2"},
      // MA_BS
      {"周期1", "周期2"},
      // BOLL_BS
      {"周期", "宽度"},
      // MACD_BSM
      {"快速EMA", "慢速EMA", "MACD SMA"},
      // KDJ_BSM
      {"周期", "K参数", "D参数"},
      // MACD_BSD
      {"快速EMA", "慢速EMA", "MACD SMA"},
      // KDJ_BSD
      {"周期", "K参数", "D参数"},
      // WR_BS
      {"短周期", "中周期"},
      // RSI_BS
      {"短周期", "长周期"},
      // 末尾空项
      {}
  };

  /**
   * Default parameter values, one row per position. paramCounts and paramLimits below follow the
   * same row order. For example, PP (row 6) has defaults {5, 3, 1}, counts {2, 1, 1} and limits
   * {300, 4, 10}, so its second value starts at 3 under a cap of 4. TD caps both values at 18
   * (defaults 4 and 9), BOLL caps its width at 100 (default 20), and the other caps are 300.
   */
  public static final int[][] defaultParams = {
      {5, 10, 20, 40, 60, 80, 100, 120},  // MA
      {26, 20},                            // BOLL
      {5, 10, 20, 60},                     // EXPMA
      {12, 26, 9},                         // FXBS1
      {1, 1},                              // CDP
      {4, 9},                              // TD
      {5, 3, 1},                           // PP
      {4},                                 // SAR
      {},                                  // OFF
      {12, 26, 9},                         // MACD
      {8},                                 // VOL
      {6, 12, 24},                         // RSI
      {9, 3, 3},                           // KDJ
      {14},                                // CCI
      {12},                                // PSY
      {10, 6},                             // WR
      {14, 6},                             // DMI
      {24, 20},                            // ROC
      {12, 20},                            // TRIX
      {2, 42, 21},                         // FXBS
      {6, 6},                              // MTM
      {34, 13, 4, 5},                      // FXBS2
      {10, 50, 10},                        // DMA
      {9, 3, 3},                           // KD
      {26},                                // ARBR
      {23, 8},                             // ADTM
      {26, 10},                            // ASI
      {13, 30, 10, 5},                     // DDI
      {10, 20, 10},                        // LONG
      {5, 24, 5},                          // SHORT
      {14, 14, 3, 3},                      // SRSI
      {14, 6},                             // ADX
      {14},                                // ATR
      {7, 14, 28, 6},                      // UOS
      {7, 200},                            // NHNLS
      {13, 45},                            // BBP
      {5, 15},                             // MA_BS
      {26, 20},                            // BOLL_BS
      {12, 26, 9},                         // MACD_BSM
      {9, 3, 3},                           // KDJ_BSM
      {12, 26, 9},                         // MACD_BSD
      {9, 3, 3},                           // KDJ_BSD
      {21, 42},                            // WR_BS
      {6, 24},                             // RSI_BS
      {}                                   // 末尾空项
  };
  /**
   * 每个指标中配置更多周期参数的个数
   */
  public static final int[][] paramCounts = {
      // MA
      {4, 4, 4, 4, 4, 4, 4, 4},
      // BOLL
      {5, 1},
      // EXPMA
      {1, 1, 1, 1},
      // FXBS1
      {4, 4, 4},
      // CDP
      {1, 1},
      // TD
      {2, 4},
      // PP
      {2, 1, 1},
      // SAR
      {2},
      {},
      // MACD
      {5, 20, 2},
      // VOL
      {2},
      // RSI
      {2, 2, 2},
      // KDJ
      {1, 2, 2},
      // CCI
      {2},
      // PSY
      {1},

      // WR
      {2, 2},
      // DMI
      {2, 1},
      // ROC
      {1, 1},
      // TRIX
      {3, 1},
      // FXBS
      {2, 4, 4},
      // MTM
      {1, 1},
      // FXBS2
      {4, 4, 4, 4},
      // DMA
      {2, 10, 1},
      // KD
      {1, 2, 2},
      // ARBR
      {2},
      // ADTM
      {4, 2},
      // ASI
      {2, 2},
      // DDI
      {2, 2, 2, 2},
      // LONG
      {2, 2, 2},
      // SHORT
      {2, 2, 2},
      // SRSI
      {2, 2, 2, 2},
      // ADX
      {2, 1},
      // ATR
      {2},
      // UOS
      {2, 2, 2, 2},
      // NHNLS
      {2, 2},
      // BBP
      {2, 2},
      // MA_BS
      {4, 4},
      // BOLL_BS
      {5, 1},
      // MACD_BSM
      {5, 20, 2},
      // KDJ_BSM
      {1, 2, 2},
      // MACD_BSD
      {5, 20, 2},
      // KDJ_BSD
      {1, 2, 2},
      // WR_BS
      {2, 4},
      // RSI_BS
      {2, 2},
      // 末尾空项
      {}
  };

  /**
   * 周期数值的范围和上限
   */
  public static final int[][] paramLimits =
      {// MA
          {300, 300, 300, 300, 300, 300, 300, 300},
          // BOLL
          {300, 100},
          // EXPMA
          {300, 300, 300, 300},
          // FXBS1
          {300, 300, 300},
          // CDP
          {300, 300},
          // TD
          {18, 18},
          // PP
          {300, 4, 10},
          // SAR
          {300},
          {},
          // MACD
          {300, 300, 300},
          // VOL
          {300},
          // RSI
          {300, 300, 300},
          // KDJ
          {300, 300, 300},
          // CCI
          {300},
          // PSY
          {300},

          // WR
          {300, 300},
          // DMI
          {300, 300},
          // ROC
          {300, 300},
          // TRIX
          {300, 300},
          // FXBS
          {300, 300, 300},
          // MTM
          {300, 300},
          // FXBS2
          {300, 300, 300, 300},
          // DMA
          {300, 300, 300},
          // KD
          {300, 300, 300},
          // ARBR
          {300},
          // ADTM
          {300, 300},
          // ASI
          {300, 300},
          // DDI
          {300, 300, 300, 300},
          // LONG
          {300, 300, 300},
          // SHORT
          {300, 300, 300},
          // SRSI
          {300, 300, 300, 300},
          // ADX
          {300, 300},
          // ATR
          {300},
          // UOS
          {300, 300, 300, 300},
          // NHNLS
          {300, 300},
          // BBP
          {300, 300},
          // MA_BS
          {300, 300},
          // BOLL_BS
          {300, 100},
          // MACD_BSM
          {300, 300, 300},
          // KDJ_BSM
          {300, 300, 300},
          // MACD_BSD
          {300, 300, 300},
          // KDJ_BSD
          {300, 300, 300},
          // WR_BS
          {300, 300},
          // RSI_BS
          {300, 300},
          // 末尾空项
          {}
      };

  // region MA使用简介
  public static String maUsage =
      "绘制收盘价的P1日、P2日、P3日移动平均线，P1、P2、P3一般取5日、10日、20日。\n" +
          "用法：\n" +
          "1.股价高于平均线，视为强势；股价低于平均线，视为弱势；\n" +
          "2.平均线向上涨升，具有助涨力道；平均线向下跌降，具有助跌力道；\n" +
          "3.两条以上平均线向上交叉时，买进参考；\n" +
          "4.两条以上平均线向下交叉时，卖出参考；\n" +
          "5.移动平均线的信号经常落后股价，若以EXPMA、VMA辅助，可以改善。";
  // endregion

  // region BOLL使用简介
  public static String bollUsage =
      "以移动平均线为中线，收盘价的均方差为带宽的轨道带。\n" +
          "BOLL带绘制支撑线(LOWER)、阻力线(UPPER)、中线(MID)。\n" +
          "MID：收盘价的N日移动平均\n" +
          "UPPER：中线加偏移值    LOWER：中线减偏移值\n" +
          "参数：N　设定统计天数 ，一般为26\n" +
          "　P　设定BOLL带宽度，一般为2\n" +
          "用法：\n" +
          "1、股价处于盘整状态时，股价下碰支撑线买入，上碰阻力线卖出；\n" +
          "2、股价连续上涨时，会沿着中线和阻力线形成的通道上升。当股价不能再触及阻力线时，则上涨趋势减弱，应卖出。\n" +
          "3、当股价连续下跌时，会沿着中线和支撑线形成的下降通道下跌，当股价不能再触及支撑线时，下跌趋势减弱，应买入。";
  // endregion

  // region EXPMA使用简介
  public static String expmaUsage =
      "因为移动平均线被视为落后指标的缺失而发展出来的，为解决一旦价格已脱离均线差值扩大，而平均线未能立即反应，EXPMA可以减少此类缺点。\n" +
          "买卖原则：\n" +
          "1、EXPMA译为指数平均数，修正移动平均线较股价落后的缺点，本指标随股价波动反应快速，用法与移动平均线相同";
  // endregion

  // region 波段神器（FXBS1）
  public static String waveSignalText =
      "波段神器 买卖点提示";
  // endregion

  // region 超级短线说明（CDP）
  public static String superShortUsage =
      "超级短线指标\n" +
          "算法：CDP 为最高价、最低价、收盘价的均值，称中价；中价与前一天的振幅的和、差分别记为AH(最高值)、AL(最低值)；两倍中价与最低价的差称NH(近高值)，与最高价的差称NL(近低值)。\n" +
          "用法：\n" +
          "1.股价波动不大时，开盘价位于近高值与近低值间，可在近低值价位买进，近高值价位卖出。\n" +
          "2.开盘价位于最高值或最低值附近，意味着跳空，是大行情发动的开始，可在最高值价位追买，或最低值价位追卖。";
  // endregion

  // region TD买入点（TD）
  public static String tdUsage =
      "TD买入（卖出）结构反转点：\n" +
          "要求至少有六根K线，其中第五根K线的收盘价比第一根K线的收盘价高（低），第六根K线的收盘价，比第二根K线的收盘价低（高），那么就形成了熊市价格（牛市价格）反转。这第六根K线，同时也是所谓的TD买入（卖出）结构的第一根K线；\n" +

          "\nTD买入（卖出）结构的形成过程：\n" +
          "1、 找到TD买入（卖出）结构的反转点，反转点的最后一根K线为TD买入（卖出）结构的第一根K线；\n" +
          "2、当连续出现九根K线，并且这些K线的收盘价都比各自前面的第四根K线(当前K线往前数四根，二者间隔三根的第四根K线)的收盘价低（高）时，就形成了TD买入（卖出）结构。\n" +

          "\nTD买入（卖出）结构并不限定只有九根K线，只要满足上述条件，可以一直延续\n" +
          "\n";
  // endregion

  // region PP使用简介
  public static String ppUsage =
      "在没有重要新闻的日子里,75%以上的时间里，当天的价格会回归到PIVOT 主轴线";
  // endregion

  // region 主图关闭
  public static String mainChartOffText =
      "主图 关闭指标";
  // endregion

  // region MACD使用简介
  public static String macdUsage =
      "MACD指数平滑移动平均线为两条长、短的平滑平均线。\n" +
          "其买卖原则为：\n" +
          "1.DIFF、DEA均为正，DIFF向上突破DEA，买入信号参考。\n" +
          "2.DIFF、DEA均为负，DIFF向下跌破DEA，卖出信号参考。\n" +
          "3.DEA线与K线发生背离，行情可能出现发转信号。\n" +
          "4.分析MACD柱状线，由红变绿（正变负）,卖出信号参考；由绿变红，买入信号参考。";
  // endregion

  // region Volume成交量说明
  public static String volumeText =
      "Volume 成交量\n";
  // endregion

  // region RSI使用简介
  public static String rsiUsage =
      "用向上波动幅度和总波动幅度的比值来描述走势强弱。\n" +
          "参数：\n" +
          "N1、N2、N3　统计天数，一般取6、12、24\n" +
          "用法：RSI在50以上准确性较高\n" +
          "1.6日RSI向上突破85，超买；向下跌破15，超卖。\n" +
          "2.盘整时，RSI一底比一底高，多头势强，后市可能续涨；反之，是卖出信号\n" +
          "3.股价尚在盘整阶段，而RSI已整理完成，股价将随之突破\n" +
          "4.6日RSI向上突破12日RSI，买进信号；反之，卖出信号。";
  // endregion

  // region KD使用简介
  public static String kdUsage =
      "用目前股价在近阶段股价分布中的相对位置来预测可能发生的趋势反转。\n" +
          "参数：\n" +
          "N、M1、M2 天数，一般取9、3、3\n" +
          "用法：\n" +
          "1.D>80，超买；D<20，超卖；J>100超卖；J<10超卖；\n" +
          "2.线K向上突破线D，买进信号；线K向下跌破线D，卖出信号；\n" +
          "3.线K与线D的交叉发生在70以上，30以下，才有效；\n" +
          "4.KD指标不适于发行量小，交易不活跃的股票；\n" +
          "5.KD指标对大盘和热门大盘股有极高准确性。";
  // endregion

  // region CCI使用简介
  public static String cciUsage =
      "1.CCI为正值时，视为多头市场；为负值时，视为空头市场；\n" +
          "2.常态行情时，CCI波动于±100之间；强势行情，CCI会超出±100；\n" +
          "3.CCI>100时，买进参考，直到CCI<100时，卖出参考；\n" +
          "4.CCI<-100时，减仓参考，直到CCI>-100时，回补参考";
  // endregion

  // region PSY使用简介
  public static String psyUsage =
      "心理线就是反映人们这种市场心态的一个数量尺度。它是利用一段时间内市势上涨的时间与该段时间的比值曲线来研判市场多或空的倾向性。\n" +
          "用法：\n" +
          "PSY= 50, 为多空分界点。由计算式可知，0≤PSY≤100，而PSY = 50, 则表示N日内有一半时间市势是上涨的，另一半是下跌的，是多空的分界点，将心理域划为上下两个分区。投资者通过观察心理线在上或下区域的动态，可对多空形势有个基本的判断。\n" +
          "PSY值25-75区间是心理预期正常理性变动范围。\n" +
          "PSY值75以上属超买区, 市势回档的机会增加。\n" +
          "PSY值25以下属超卖区, 市势反弹的机会增加。\n" +
          "PSY的M形走势是超买区常见的见顶形态, W 形走势是超卖区常见的见底形态。\n" +
          "PSY值90以上或10以下, 逆反心理要起明显作用, 市势见顶或见底的技术可信度极高。";
  // endregion

  // region WR使用简介
  public static String wrUsage =
      "原理：用当日收盘价在最近一段时间股价分布的相对位置来描述超买和超卖程度。\n" +
          "用法：\n" +
          "1.低于20，超买，即将见顶，应及时卖出；\n" +
          "2.高于80，超卖，即将见底，应伺机买进；\n" +
          "3.与RSI、MTM指标配合使用，效果更好。";
  // endregion

  // region DMI使用简介
  public static String dmiUsage =
      "用法：市场行情趋向明显时，指标效果理想。\n" +
          "PDI(上升方向线)    MDI(下降方向线)  ADX(趋向平均值)\n" +
          "1.PDI线从下向上突破MDI线，显示有新多头进场，为买进信号；\n" +
          "2.PDI线从上向下跌破MDI线，显示有新空头进场，为卖出信号；\n" +
          "3.ADX值持续高于前一日时，市场行情将维持原趋势；\n" +
          "4.ADX值递减，降到20以下，且横向行进时，市场气氛为盘整；\n" +
          "5.ADX值从上升倾向转为下降时，表明行情即将反转。\n" +
          "参数：N　统计天数； M  间隔天数，一般为14、6\n" +
          "ADXR线为当日ADX值与M日前的ADX值的均值";
  // endregion

  // region ROC使用简介
  public static String rocUsage =
      "变动速率(Rate Of Change)\n" +
          "原理：当日收盘价相对于n日前收盘价的差离。\n" +
          "算法：\n" +
          "收盘价减N日前的收盘价，再除以N日前的收盘价，放大100倍，得ROC线；求ROC的M日移动平均，得ROCMA线\n" +
          "参数：N ，间隔天数；M，计算移动平均的天数。一般取12、6。\n" +
          "用法：\n" +
          "1.ROC向下跌破零，卖出信号；ROC向上突破零，买入信号；\n" +
          "2.股价创新高，ROC未配合上升，显示上涨动力减弱；\n" +
          "3.股价创新低，ROC未配合下降，显示下跌动力减弱；\n" +
          "4.股价与ROC从低位同时上升，短期反弹有望；\n" +
          "5.股价与ROC从高位同时下降，警惕回落。";
  // endregion

  // region TRIX使用简介
  public static String trixUsage =
      "1.TRIX由下往上交叉其平均线时，为长期买进信号；\n" +
          "2.TRIX由上往下交叉其平均线时，为长期卖出信号；\n" +
          "3.DMA、MACD、TRIX三者构成一组指标群，互相验证。";
  // endregion

  // region DMA买卖信号说明（FXBS）
  public static String dmaBuySellUsage =
      "指数平滑移动平均线：Buy线和Sell线\n" +
          "\n" +
          "Buy = MA(C,N) \n" +
          "Sell = EMA(SLOPE(C,X)*20+C,M)\n" +
          "\n" +
          "其买卖原则为：\n" +
          "1.Buy向上突破Sell，买入信号参考。\n" +
          "2.Buy向下跌破Sell，卖出信号参考。";
  // endregion

  // region MTM使用简介
  public static String mtmUsage =
      "1、MTM从下向上突破MTMMA，买入信号\n" +
          "2、MTM从上向下跌破MTMMA，卖出信号\n" +
          "3、股价续创新高，而MTM未配合上升，意味上涨动力减弱\n" +
          "4、股价续创新低，而MTM未配合下降，意味下跌动力减弱\n" +
          "5、股价与MTM在低位同步上升，将有反弹行情；反之，从高位同步下降，将有回落走势。";
  // endregion

  // region 红绿灯说明（FXBS2）
  public static String trafficLightText =
      "红灯买，绿灯卖";
  // endregion

  // region DMA使用简介
  public static String dmaText =
      "收盘价的短期平均与长期平均的差除以短期天数，得DMA；DMA的M日平均为AMA。\n" +
          "参数：SHORT 短期天数  LONG 长期天数　M 计算移动平均的天数\n" +
          "一般为10、50、10";
  // endregion

  // region KD使用简介（KD）
  public static String kdjDetailText =
      "原理：\n" +
          "    对每一交易日求RSV(未成熟随机值)\n" +
          "RSV=(收盘价－最近N日最低价)/(最近N日最高价－最近N日最低价)×100\n" +
          "    K线：RSV的M1日移动平均\n" +
          "    D线：K值的M2日移动平均\n" +
          "    参数：N、M1、M2 天数，一般取9、3、3\n" +
          "用法：\n" +
          "    1.超买超卖区域的判断：K值在80以上，D值在70以上视为超买的一般标准；K值在20以下，D值\n" +
          "在30以下视为超卖的一般标准。\n" +
          "    2. K线与D线的交叉产生买卖信号：在30以下K线向上突破D线为买进信号；在70以上K线向下跌\n" +
          "破D线为卖出信号。\n" +
          "    3. KD指数与价位走势产生背离时，一般为转势的讯号，表明中期或短期走势已到顶或见底，此时应选择正确的买卖时机。\n" +
          "    4.KD指标不适于交易不活跃的品种；对热门品种有极高准确性。\n";
  // endregion

  // region ARBR使用简介
  public static String arbrText =
      "AR人气指标是用开盘价的相对位置表示人气。\n" +
          "算法：最近N天内最高价与收盘价的差的和除以开盘价与最低价的差的和，所得的比值放大100。\n" +
          "用法：介于80至100，盘整；过高，回落；过低，反弹。  \n" +
          "BR意愿指标是用今日相对于昨日收盘价的波动范围表示意愿\n" +
          "最近N日内，若某日的最高价高于前一天的收盘价，将该日最高价与前收的差累加到强势和中，若某日的最低价低于前收，则将前收与该日最低价的差累加到弱势和中。最后用强势和除以弱势和，所得比值放大100。\n" +
          "用法：介于70至150，盘整；高于300，回档；低于50，反弹。\n" +
          "参数：N  天数，一般取26\n" +
          "综合用法：\n" +
          "    （1）AR和BR同时急速上升，意味价格峰位已近，应注意及时获利了结。\n" +
          "    （2）BR比AR低，且指标处于低于100以下时，可考虑逢低买进。\n" +
          "    （3）BR从高峰回跌，跌幅达120时，若AR无警戒讯号出现，应逢低买进。\n" +
          "    （4）BR急速上升，AR盘整小回时，应逢高卖出，及时了结。\n";
  // endregion

  // region ADTM使用简介
  public static String adtmText =
      "原理：\n" +
          "    1、如果开盘价<=昨日开盘价，DTM=0，如果开盘价>昨日开盘价，DTM=(最高价-开盘价)和(开盘价-昨日开盘价)的较大值。\n" +
          "    2、如果开盘价>=昨日开盘价，DBM=0，如果开盘价<昨日开盘价，DBM=(开盘价-最低价)和（开盘价-昨日开盘价）的较大值\n" +
          "    3、STM=DTM在N个周期内的和。\n" +
          "    4、SBM=DBM在N个周期内的和。\n" +
          "    5、如果STM>SBM,ADTM=(STM-SBM)/STM,如果STM=SBM,ADTM=0,如果STM<SBM,ADTM=(STM-SBM)/SBM。\n" +
          "    6、ADTMMA为ADTM在某周期内的简单移动平均。\n" +
          "用法：\n" +
          "    1、该指标在+1到-1之间波动；\n" +
          "    2、低于-0.5时为很好的买入点,高于+0.5时需注意风险。\n" +
          "\n";
  // endregion

  // region ASI使用简介
  public static String asiText =
      "\n" +
          "用法：\n" +
          "当ASI向下跌破前一次低点时为卖出讯号，当ASI向上突破前一次高点时为买入讯号，价由下往上欲穿过前一波的高点套牢区时，于接近高点处，尚未确定能否顺利穿越之际。如果ASI领先股价，提早一步，通过相对股价的前一波ASI高点，则次一日之后，可以确定股价必然能顺利突破高点套牢区。股价由上往下，欲穿越前一波低点的密集支撑区时，于接近低点处，尚未确定是否将因失去信心，而跌破支撑之际。如果ASI领先股价，提早一步，跌破\n" +
          "相对股价的前一波ASI低点，则次一日之后，可以确定股价将随后跌破价点支撑区。股价走势一波比一波高，而ASI却未相对创新高点形成“牛背离”时，为卖出参考。股价走势一波比一波低，而ASI却未相对创新低点形成“熊背离”时，为买进参考。\n" +
          "\n";
  // endregion

  // region DDI使用简介
  public static String ddiText =
      "分析DDI柱状线，由红变绿(正变负)，卖出信号；\n" +
          "由绿变红，买入信号。\n";
  // endregion

  // region 转向点使用简介（SAR）
  public static String turnPointText =
      "用法：\n" +
          "    1.向下跌破转向点，卖出；向上突破转向点，买入\n" +
          "    2.市道趋势明显时，转向点信号准确，与DMI指标同时使用更好\n" +
          "    3.盘局时，失误率较高\n";
  // endregion

  // region 长线指标使用简介
  public static String longLineText =
      "原理：\n" +
          "    TB:若最高价大于前收盘价则取当根K线下影线与当根K线幅度的和，否则取当根K线下影线长度\n" +
          "    TS:若前收盘价大于最低价则取当根K线上影线与当根K线幅度的和，否则取当根K线上影线长度\n" +
          "    TB与TS差值和成交量求积在与TB和TS的和做商得到VOL1\n" +
          "    RES1是VOL1的0.1动态均值与VOL1的0.05动态均值的差\n" +
          "    长线指标lon就是取得历史所有K线的RES1的和\n" +
          "    MA1为LON的10周期均值。\n";
  // endregion

  // region 短线指标使用简介
  public static String shortLineText =
      "原理：\n" +
          "    TB:若最高价大于前收盘价则取当根K线下影线与当根K线幅度的和，否则取当根K线下影线长度\n" +
          "    TS:若前收盘价大于最低价则取当根K线上影线与当根K线幅度的和，否则取当根K线上影线长度\n" +
          "    TB与TS差值和成交量求积在与TB和TS的和做商的值为VOL1\n" +
          "    短线指标SHORT为：VOL1的0.1动态均值与VOL1的0.05动态均值的差值\n" +
          "    MA1为SHORT的10周期均值\n";
  // endregion

  // region SRSI使用简介
  public static String srsiText =
      "原理：\n" +
          "    1、N日内向上波动幅度和总波动幅度的比值RIS；\n" +
          "    2、SRSI（快随机）为 S日内向上M日RIS波动和 与 S日内总M日RIS波动和 的比值；\n" +
          "    3、SRSIMA（慢随机）为 SRSI的P日内的平均移动；\n" +
          "\n" +
          "参数：N 统计天数；M RSI波动区间；S 统计波动区间，P 间隔天数。\n" +
          "\n" +
          "用法：\n" +
          "    1、向上交叉产生买入信号；\n" +
          "    2、向下交叉生成卖出信号。\n" +
          "\n" +
          "注：是随机RSI的，可看作RSI增强指标\n";
  // endregion

  // region ADX使用简介
  public static String adxUsage =
      "用法：\n" +
          "    1.PDI线从下向上突破MDI线，显示有新多头进场，为买进信号；\n" +
          "    2.PDI线从上向下跌破MDI线，显示有新空头进场，为卖出信号；\n" +
          "    3.ADX值持续高于前一日时，市场行情将维持原趋势；\n" +
          "    4.ADX值递减，降到20以下，且横向行进时，市场气氛为盘整；\n" +
          "    5.ADX值从上升倾向转为下降时，表明行情即将反转。\n" +
          "\n" +
          "参数：N　统计天数； M  间隔天数，一般为14、6\n" +
          "\n" +
          "说明：市场行情趋向明显时，指标效果理想。 PDI(上升方向线)    MDI(下降方向线)  ADX(趋向平均值)";
  // endregion

  // region ATR使用简介
  public static String atrText =
      "原理:\n" +
          "    1、TR真实波幅为 今日振幅、今日最高与昨收差价、今日最低与昨收差价 中的最大值；\n" +
          "    2、ATR为 TR的N日移动平均。\n" +
          "\n" +
          "参数：N 统计天数，一般取14\n";
  // endregion

  // region UOS使用简介
  public static String uosText =
      "\n" +
          "原理：\n" +
          "    1、UOS为 N1、N2、N3 参数的反比例值\n" +
          "    2、MAUOS为 UOS的M日指数平滑移动平均\n" +
          "\n" +
          "参数：N1=7,N2=14,N3=28,M=6 \n" +
          "\n" +
          "用法：\n" +
          "    1.UOS 上升至50～70之间，而后向下跌破其N字曲线低点时，是短线卖点；\n" +
          "    2.UOS 上升至70以上，而后又向下跌破70时，是中线卖点。；\n" +
          "    3.UOS 下跌至45以下，随后向上突破其N字曲线高点时，为短线买点；\n" +
          "    4.UOS 下跌至35以下，产生一底比一底高的背离现象时，为底部特征；\n" +
          "\n" +
          "注意:N字波的“突破”讯号并不是绝对的，它只是提醒你，这个“背离”讯号，确实值得信任，加强股民买卖的信心而已。\n";
  // endregion

  // region NHNLS使用简介
  public static String highsLowsText =
      "Highs/Lows 新高－新低 详解";
  // endregion

  // region BBP使用简介
  public static String bullBearPowerText =
      "Bull/Bear Power 牛市-熊市力量 详解";
  // endregion

  // region MA_BS使用简介
  public static String maBsText =
      "MA_BS，详解";
  // endregion

  // region BOLL_BS使用简介
  public static String bollBsText =
      "BOLL_BS，详解";
  // endregion

  // region 空白占位
  public static String blankDetailA =
      "，详解";

  /**
   * These placeholder fields share one literal value. Identical string literals are interned, so
   * at class initialisation all of them refer to the same String object.
   */
  public static String blankDetailB =
      "，详解";

  public static String blankDetailC =
      "，详解";

  public static String blankDetailD =
      "，详解";

  public static String blankDetailE =
      "，详解";

  public static String blankDetailF =
      "，详解";

  /**
   * Static fields initialise in text order, and these text fields are not final, so they are not
   * compile-time constants. Any string listed in indicatorDescriptions must be declared above it,
   * or its slot would hold null. That array has 44 entries with no trailing empty one; index 12
   * (KDJ) uses kdUsage while index 23 (KD) uses kdjDetailText, and indexes 36 to 43 reuse maUsage,
   * bollUsage, macdUsage, kdUsage, macdUsage, kdUsage, wrUsage and rsiUsage.
   */
  public static String blankDetailG =
      "，详解";
  // endregion

  /**
   * 指标简介文案资源
   */
  public static String[] indicatorDescriptions = {maUsage, bollUsage, expmaUsage, waveSignalText, superShortUsage, tdUsage, ppUsage, turnPointText,
      mainChartOffText, macdUsage, volumeText, rsiUsage, kdUsage, cciUsage, psyUsage, wrUsage, dmiUsage,
      rocUsage, trixUsage, dmaBuySellUsage, mtmUsage, trafficLightText, dmaText, kdjDetailText,
      arbrText, adtmText, asiText, ddiText, longLineText, shortLineText, srsiText,
      adxUsage, atrText, uosText, highsLowsText, bullBearPowerText,
      maUsage, bollUsage, macdUsage, kdUsage,
      macdUsage, kdUsage, wrUsage, rsiUsage};

}
