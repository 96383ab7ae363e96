package p2

typealias f_2 = work.WorkData
typealias c_2 = work.WorkConstraints
typealias y_2 = work.WorkStatus
