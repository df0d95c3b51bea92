# FPGA tool script template: places the variation in a LogicLock region of its own and tells
# its number of trellis states. The generate worker fills the marked blocks. Run it with:
# quartus_sh -t <variation>_logiclock_script.tcl <project>
#START MEGAWIZARD INSERT VARIABLES
#END MEGAWIZARD INSERT
#START MEGAWIZARD INSERT ITERATIONS
#END MEGAWIZARD INSERT

set project [lindex $quartus(args) 0]
set region "${design_name}_region"
set states [expr {int($iterations)}]

project_open $project
set_global_assignment -name LL_ENABLED ON -section_id $region
set_global_assignment -name LL_AUTO_SIZE ON -section_id $region
set_global_assignment -name LL_STATE FLOATING -section_id $region
set_instance_assignment -name LL_MEMBER_OF $region -to "${design_name}:*" -section_id $region
puts "$design_name ($viterbi_arch): region $region for $states trellis states"
project_close
