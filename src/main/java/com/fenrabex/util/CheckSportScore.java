/*
 * Validates one score entry for the named sport item and returns a Chinese prompt for the first
 * problem found, or null when the entry passes or the item matches none of the branches. Run times
 * arrive in minuteSecond and the combined height and weight in heightWeight, each as two parts
 * joined by a colon; every other item reads testGrade. Range checks split the text on a dot and
 * parse the parts with Integer.parseInt, so an empty or non-numeric part throws
 * NumberFormatException instead of producing a prompt.
 */
package com.fenrabex.util;

/**
 * 检查体育成绩
 */

public class CheckSportScore {

    public static String checkScore(String sportItem, String testGrade, String minuteSecond,
                                    String heightWeight) {
        String toastStr = null;
        // The entry counts as empty only when all three inputs are blank, the two colon fields
        // holding nothing but the colon; otherwise the item-specific checks run.
        if (heightWeight.equals(":") && minuteSecond.equals(":") && testGrade.equals("")) {
            toastStr = "成绩不能为空!";
        } else {
            if (sportItem.equals("800米跑")
                    || sportItem.equals("1000米跑")) {
                // The -1 limit keeps trailing empty parts, so "5:" yields ["5", ""] and reaches
                // the empty check below; input without a colon throws on index 1.
                String minuteStr = (minuteSecond.split("\\:", -1))[0];
                String secondStr = (minuteSecond.split("\\:", -1))[1];
                if (minuteStr.equals("") || secondStr.equals("")) {
                    toastStr = "分钟或秒钟不能为空!";
                } else {
                    String[] minuteStrTemp = minuteStr.split("\\.");
                    String[] secondStrTemp = secondStr.split("\\.");
                    // A part such as "3.5" splits into two pieces and is refused as not a whole
                    // number.
                    if (minuteStrTemp.length == 2 || secondStrTemp.length == 2) {
                        toastStr = "请输入整数!";
                    } else {
                        // Both parts must lie from 0 to 59, so "4:75" is refused.
                        if (Integer.parseInt(minuteStr) < 0
                                || Integer.parseInt(minuteStr) > 59
                                || Integer.parseInt(secondStr) < 0
                                || Integer.parseInt(secondStr) > 59) {
                            toastStr = "请输入正确的分和秒!";
                        } else {
                            String minute = minuteSecond.split("\\:")[0];
                            String second = minuteSecond.split("\\:")[1];
                            // For "3:25" the grade is "3′25"; it is only printed, and the method
                            // still returns null.
                            String grade = minute + "′" + second;
                            System.out.println("长跑grade=" + grade);
                        }
                    }
                }
            } else if (sportItem.equals("身高") || sportItem.equals("体重")) {
                // Height and weight get no range check, only a limit of one decimal place:
                // "175.25" has two and is refused, "175.5" passes.
                String[] pointPlaceStrTemp = testGrade.split("\\.");
                if (pointPlaceStrTemp.length >= 2) {
                    String pointPlaceStr = pointPlaceStrTemp[1];
                    int pointPlace = pointPlaceStr.length();
                    if (pointPlace >= 2) {
                        toastStr = "请以XXX.X格式输入!";
                    }
                }
            } else if (sportItem.equals("身高体重")) {
                // Same colon format as the run times: both parts must be present, and a missing
                // colon throws on index 1.
                String height = (heightWeight.split("\\:", -1))[0];
                String weight = (heightWeight.split("\\:", -1))[1];
                if (height.equals("") || weight.equals("")) {
                    toastStr = "身高或体重不能为空!";
                } else {
                    String[] heightTemp = height.split("\\.");
                    String[] weightTemp = weight.split("\\.");
                    // Height is checked first, so when both have too many decimals only the height
                    // prompt is returned.
                    if (heightTemp.length >= 2 || weightTemp.length >= 2) {
                        // 只有带小数部分的一项才检查小数位
                        int heightPointPlace = heightTemp.length >= 2 ? heightTemp[1].length() : 0;
                        int weightPointPlace = weightTemp.length >= 2 ? weightTemp[1].length() : 0;
                        if (heightPointPlace >= 2) {
                            toastStr = "身高请以XXX.X格式输入!";
                        } else if (weightPointPlace >= 2) {
                            toastStr = "体重请以XXX.X格式输入!";
                        }
                    }
                }
            } else if (sportItem.equals("50米跑")) {
                String[] gradeTemp = testGrade.split("\\.");
                // With a decimal part, 20 is allowed only as 20.0: "20.1" gives front 20 and after
                // 1 and is refused, while "7.5" passes.
                if (gradeTemp.length == 2) {
                    int front = Integer.parseInt(gradeTemp[0]);
                    int after = Integer.parseInt(gradeTemp[1]);
                    if (front < 5
                            || front > 20
                            || (front == 20 && after > 0)) {
                        toastStr = "请输入5.0~20.0之间的数!";
                    } else {
                        // Only one decimal digit is allowed: "6.25" lies inside the range but has
                        // two digits and is refused.
                        if (gradeTemp[1].length() >= 2) {
                            toastStr = "请以XXX.X格式输入!";
                        }
                    }
                } else {
                    // Whole numbers from 5 to 20 pass, so "8" is accepted and "21" refused.
                    int front = Integer.parseInt(gradeTemp[0]);
                    if (front < 5 || front > 20) {
                        toastStr = "请输入5.0~20.0之间的数!";
                    } else {
                        System.out.println("50米跑grade=" + testGrade);
                    }
                }
            } else if (sportItem.equals("立定跳远")) {
                String[] gradeTemp = testGrade.split("\\.");
                if (gradeTemp.length == 2) {
                    int front = Integer.parseInt(gradeTemp[0]);
                    int after = Integer.parseInt(gradeTemp[1]);
                    // Same rule as the 50 m run with bounds 50 and 400: "400.0" passes, "400.5"
                    // and "49.9" are refused.
                    if (front < 50
                            || front > 400
                            || (front == 400 && after > 0)) {
                        toastStr = "请输入50.0~400.0之间的数!";
                    } else {
                        if (gradeTemp[1].length() >= 2) {
                            toastStr = "请以XXX.X格式输入!";
                        }
                    }
                } else {
                    int front = Integer.parseInt(gradeTemp[0]);
                    if (front < 50
                            || front > 400) {
                        toastStr = "请输入50.0~400.0之间的数!";
                    }
                }
            } else if (sportItem.equals("肺活量")) {
                // Lung capacity must be a whole number from 500 to 9999.
                String[] gradeTemp = testGrade.split("\\.");
                if (gradeTemp.length == 2) {
                    toastStr = "请输入整数!";
                } else {
                    int front = Integer.parseInt(gradeTemp[0]);
                    if (front < 500
                            || front > 9999) {
                        toastStr = "请输入500~9999之间的数!";
                    }
                }
            } else if (sportItem.equals("坐位体前屈")) {
                String[] gradeTemp = testGrade.split("\\.");
                if (gradeTemp.length == 2) {
                    int front = Integer.parseInt(gradeTemp[0]);
                    int after = Integer.parseInt(gradeTemp[1]);
                    // "-30.5" has front -30 and after 5 and is refused, "40.0" passes; unlike the
                    // other decimal items, no decimal-place limit applies here.
                    if (front < -30
                            || (front == -30 && after > 0)
                            || front > 40
                            || (front == 40 && after >= 1)) {
                        toastStr = "请输入-30~40之间的数!";
                    }
                } else {
                    int front = Integer.parseInt(gradeTemp[0]);
                    if (front < -30 || front > 40) {
                        toastStr = "请输入-30~40之间的数!";
                    }
                }
            } else if (sportItem.equals("引体向上") || sportItem.equals("一分钟仰卧起坐")) {
                // Both count items share one rule: a whole number from 0 to 99.
                String[] gradeTemp = testGrade.split("\\.");
                if (gradeTemp.length == 2) {
                    toastStr = "请输入整数!";
                } else {
                    int front = Integer.parseInt(gradeTemp[0]);
                    if (front < 0
                            || front > 99) {
                        toastStr = "请输入0~99之间的数!";
                    }
                }
            }
        }
        // null means no prompt; any other value is the message of the first failed check.
        return toastStr;
    }
}
